package fx.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;

import fx.core.ui.Background;

/**
 * One screen of the game: a stage on the design screen (MyViewport) that the application updates,
 * acts and draws while the scene is active. FxGestureDectector passes raw input to the stage and
 * gestures to the callbacks below, which handle nothing unless a scene overrides them.
 */
public class FxScene {

	/** The stage's camera; it can shake, keeping the background over the whole view. */
	public class Camera extends OrthographicCamera {
		private Background background;

		public void setBackground(Background background) {
			this.background = background;
		}

		/** Jitters around (x, y), less and less, for duration seconds, and ends at (x, y). */
		public void shake(float duration, final float x, final float y) {
			stage.addAction(new TemporalAction(duration) {
				@Override
				protected void update(float percent) {
					float a = 10 * (1 - percent);
					lookAt(x + MathUtils.random(-a, a), y + MathUtils.random(-a, a));
				}
			});
		}

		private void lookAt(float x, float y) {
			position.set(x, y, 0);
			update();
			if (background != null)
				background.setPosition(Fx.leftX + x - Fx.screenWidth / 2, y - Fx.screenHeight / 2);
		}
	}

	public final Camera camera = new Camera();
	/** Set to the window by MyViewport when built, and by the application on resize. */
	public final Stage stage = new Stage(new MyViewport(camera));
	private final Array<Background> backgrounds = new Array<Background>();

	public Stage getStage() {
		return stage;
	}

	/** Adds the image as a background behind everything on the stage. */
	public Background setBackground(String name) {
		Background bg = new Background(name);
		backgrounds.add(bg);
		stage.addActor(bg);
		bg.toBack();
		return bg;
	}

	/** Adds a full-screen actor that passes touches on it to touchDown and touchUp below. */
	public void addTouchLayer() {
		Actor layer = new Actor();
		layer.setBounds(Fx.leftX, 0, Fx.visibleWidth, Fx.screenHeight);
		layer.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return FxScene.this.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				FxScene.this.touchUp(event, x, y, pointer, button);
			}
		});
		stage.addActor(layer);
	}

	/** Touch on the touch layer; return true to receive the matching touchUp. */
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return false;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	}

	/** Called each frame before the stage acts. */
	public void update(float delta) {
	}

	public void pause() {
	}

	/** Disposes the stage and the backgrounds that setBackground added. */
	public void dispose() {
		for (Background bg : backgrounds)
			bg.dispose();
		stage.dispose();
	}

	// ---- gestures (screen coordinates), from FxGestureDectector ----

	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	public boolean longPress(float x, float y) {
		return false;
	}

	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
}
