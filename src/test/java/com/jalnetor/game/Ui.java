package com.jalnetor.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import fx.core.FxScene;

/** Test helper: the game app in an 800x480 window with 0.1 s frames; taps go through its input. */
public class Ui {
	public static GameApp app;
	static InputProcessor input;
	private static Application headless;

	public static void window() {
		Headless.start();
		if (Gdx.app instanceof HeadlessApplication)
			headless = Gdx.app;
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 800; }
			public int getHeight() { return 480; }
			public float getDeltaTime() { return 0.1f; }
		};
		Gdx.input = new MockInput() {
			public void setInputProcessor(InputProcessor processor) { input = processor; }
		};
		G.pay = new DesktopPay();
	}

	/** A new player's first start (the logo scene is then left for the test's first scene). */
	public static void newUser() {
		Gdx.files.external("playData.txt").delete();
		G.startup();
		app = new GameApp();
		app.create();
	}

	public static void open(FxScene scene) {
		app.switchScene(scene);
		frames(0.1f);
	}

	public static void frames(float seconds) {
		for (float t = 0; t < seconds - 0.01f; t += 0.1f) {
			((HeadlessApplication) headless).executeRunnables();
			app.render();
		}
	}

	public static Stage stage() {
		return app.getScene().getStage();
	}

	/** The index-th actor of the type on the stage, in drawing order; null if none. */
	public static <T> T find(Class<T> type, int index) {
		return find(stage().getRoot(), type, index);
	}

	public static <T> T find(Group root, Class<T> type, int index) {
		Array<Actor> all = new Array<Actor>();
		collect(root, type, all);
		return index < all.size ? type.cast(all.get(index)) : null;
	}

	private static void collect(Group group, Class<?> type, Array<Actor> all) {
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a))
				all.add(a);
			if (a instanceof Group)
				collect((Group) a, type, all);
		}
	}

	public static <T extends Actor> T named(String name) {
		return stage().getRoot().findActor(name);
	}

	/** Touches the middle of the actor as the player would, then lets 0.3 s pass. */
	public static void tap(Actor a) {
		Vector2 p = stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		input.touchDown((int) p.x, (int) p.y, 0, 0);
		input.touchUp((int) p.x, (int) p.y, 0, 0);
		frames(0.3f);
	}

	public static void drag(float x, float y, float dx) {
		Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
		input.touchDown((int) p.x, (int) p.y, 0, 0);
		input.touchDragged((int) (p.x + dx), (int) p.y, 0);
		input.touchUp((int) (p.x + dx), (int) p.y, 0, 0);
		frames(0.1f);
	}
}
