package com.jalnetor.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.jalnetor.game.scene.LogoScene;

import fx.core.Fx;
import fx.core.FxGestureDectector;
import fx.core.FxScene;
import fx.core.ui.FxDialog;

/**
 * The game's application listener (G.app): starts on the logo, shows one scene at a time and
 * passes it input (through FxGestureDectector), frames, pause and window size.
 */
public class GameApp extends ApplicationAdapter {

	private FxGestureDectector input;
	private FxScene scene;
	private FxScene nextScene;
	private FxDialog exitDialog;

	@Override
	public void create() {
		G.app = this;
		Fx.setRealScreenSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		input = new FxGestureDectector();
		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchKey(Keys.BACK, true);
		switchScene(new LogoScene());
		showNextScene();
	}

	/**
	 * The scene takes over at the start of the next frame, so a scene may call this from its own
	 * actions or listeners: the old scene finishes its frame before it is disposed.
	 */
	public void switchScene(FxScene scene) {
		nextScene = scene;
	}

	public FxScene getScene() {
		return scene;
	}

	private void showNextScene() {
		if (scene != null)
			scene.dispose();
		scene = nextScene;
		nextScene = null;
		input.setScene(scene);
	}

	@Override
	public void render() {
		if (nextScene != null)
			showNextScene();
		float delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		scene.update(delta);
		scene.stage.act(delta);
		scene.stage.draw();
	}

	/** Asks on the active scene whether to quit (one dialog at a time); confirming exits. */
	public void showExitDialog() {
		if (exitDialog != null && exitDialog.getStage() != null)
			return;
		exitDialog = new FxDialog("ui/exit/") {
			{
				setBoundsAs(addImage("bg"));
				addButton("ok", 50, 25, okRunnable);
				addButton("cancel", 190, 25, cancelRunnable);
			}
		};
		exitDialog.okCallback(new Runnable() {
			@Override
			public void run() {
				Gdx.app.exit();
			}
		});
		exitDialog.shouldPauseGame(true);
		scene.stage.addActor(exitDialog);
		exitDialog.show();
	}

	@Override
	public void resize(int width, int height) {
		Fx.setRealScreenSize(width, height);
		scene.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		scene.pause();
	}

	@Override
	public void dispose() {
		scene.dispose();
	}
}
