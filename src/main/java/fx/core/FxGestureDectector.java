/*
 * Routes libGDX input to the active scene. Raw key, touch, mouse and scroll events go first to
 * scene.stage and then to the GestureDetector base. The base recognizes gestures and calls the
 * anonymous listener, which forwards each gesture to the scene. The scene lives in one static
 * field shared by every instance, so setScene must run before the first event, and a later call
 * redirects all instances. BACK and HOME are intercepted to open the exit dialog instead of being
 * forwarded.
 */
package fx.core;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.G;

public class FxGestureDectector extends GestureDetector{

	/**
	 * Static, so the listener built inside the super call can read it at event time; it stays null
	 * until setScene runs.
	 */
	private static FxScene scene = null;
	public FxGestureDectector()
	{
		// Every callback reads the scene field when the event arrives, so switching scenes needs
		// no new listener.
		super(new GestureListener() {
			
			@Override
			public boolean zoom(float initialDistance, float distance) {
				return scene.zoom(initialDistance, distance);
			}
			
			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				return scene.touchDown(x, y, pointer, button);
			}
			
			@Override
			public boolean tap(float x, float y, int count, int button) {
				return scene.tap(x, y, count, button);
			}
			
			@Override
			public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
					Vector2 pointer1, Vector2 pointer2) {
				return scene.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
			}
			
			@Override
			public boolean panStop(float x, float y, int pointer, int button) {
				return scene.panStop(x, y, pointer, button);
			}
			
			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				return scene.pan(x, y, deltaX, deltaY);
			}
			
			@Override
			public boolean longPress(float x, float y) {
				return scene.longPress(x, y);
			}
			
			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				return scene.fling(velocityX, velocityY, button);
			}

			@Override
			public void pinchStop() {
			}
		});
	}

	public void setScene(FxScene activeScene) {
		scene = activeScene;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// BACK and HOME reach neither the stage nor the gesture detector.
		if (keycode == Keys.BACK)
			G.app.showExitDialog();
		else if (keycode == Keys.HOME)
			G.app.showExitDialog();
		else
		{
			scene.stage.keyDown(keycode);
			super.keyDown(keycode);
		}
		// Every key path reports the event as not handled, whatever the stage did with it.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		scene.stage.keyUp(keycode);
		super.keyUp(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		scene.stage.keyTyped(character);
		super.keyTyped(character);
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean b = true;
		// If the stage throws, the error is printed and b keeps its true default, so the touch
		// still counts as handled and the gesture detector below still sees it.
		try{
			b = scene.stage.touchDown(screenX, screenY, pointer, button);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		super.touchDown(screenX, screenY, pointer, button);
		return b;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean b = scene.stage.touchUp(screenX, screenY, pointer, button);
		super.touchUp(screenX, screenY, pointer, button);
		return b;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean b = scene.stage.touchDragged(screenX, screenY, pointer);
		super.touchDragged(screenX, screenY, pointer);
		return b;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		scene.stage.mouseMoved(screenX, screenY);
		super.mouseMoved(screenX, screenY);
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		scene.stage.scrolled(amountX, amountY);
		super.scrolled(amountX, amountY);
		return false;
	}
}
