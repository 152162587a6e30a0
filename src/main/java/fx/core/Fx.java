package fx.core;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Screen sizes and action shortcuts. The game is laid out on a design screen of 800x480; the
 * height always fits the window and the width follows its aspect ratio.
 */
public class Fx {

	public static float screenWidth = 800;
	public static float screenHeight = 480;
	/** The window size in pixels, set by the application on create and resize. */
	public static int realScreenWidth = 800;
	public static int realScreenHeight = 480;
	/** Design width that the window shows, as MyViewport computes it, centred on the design screen. */
	public static float visibleWidth = 800;
	/** Design x of the visible area's left edge: negative on wide windows, positive on narrow ones. */
	public static float leftX = 0;

	public static void setRealScreenSize(int width, int height) {
		realScreenWidth = width;
		realScreenHeight = height;
		visibleWidth = (int) (width * screenHeight / height);
		leftX = (screenWidth - visibleWidth) / 2;
	}

	public static MoveToAction moveTo(float x, float y, float duration, Interpolation interpolation) {
		return Actions.moveTo(x, y, duration, interpolation);
	}

	public static MoveByAction moveBy(float x, float y, float duration, Interpolation interpolation) {
		return Actions.moveBy(x, y, duration, interpolation);
	}

	public static RunnableAction run(Runnable runnable) {
		return Actions.run(runnable);
	}
}
