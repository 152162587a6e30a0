/*
 * Shows this widget as a dialog: show() puts a 60%-opaque black layer beneath it, animates it to
 * the screen center and can pause the game, and remove() undoes all three; okRunnable and
 * cancelRunnable close it before calling their callback.
 */
package fx.core.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;

import fx.core.ColorLayer;
import fx.core.Fx;

public class FxDialog extends FxWidget {

	private ColorLayer darkenLayer;
	private boolean pauseGame;
	protected Runnable okAction;
	private int type;

	public FxDialog(String path) {
		super(path);
	}

	public void setAnimationType(int type) {
		this.type = type;
	}

	public void show() {
		darkenLayer = new ColorLayer(0, 0, 0, 0.6f);
		darkenLayer.setBounds(Fx.leftX, 0, Fx.visibleWidth, Fx.screenHeight);
		// Needs the dialog on a stage as a direct child of its root, so the layer lands right
		// beneath it.
		getStage().getRoot().addActorBefore(this, darkenLayer);

		// Type 0 drops the dialog in from above the top edge with an elastic bounce; any other
		// value zooms it down from 1.5 times size.
		if (type == 0) {
			final float centerX = (Fx.screenWidth-getWidth())/2;
			final float centerY = (Fx.screenHeight-getHeight())/2;

			final float outsideY = Fx.screenHeight + getHeight();
			setPosition(centerX, outsideY);
			addAction(Actions.moveTo(centerX, centerY, 0.9f,
					Interpolation.elasticOut));
		} else {
			final float scale = 1.5f;
			// The start is where a 1.5-times box would be centered: screen width 800 and width 200
			// start x at (800-300)/2 = 250, then move to 300.
			final float centerX = (int)((Fx.screenWidth - getWidth() * scale) / 2);
			final float centerY = (int)((Fx.screenHeight - getHeight() * scale) / 2);

			final float targetX = (int)((Fx.screenWidth - getWidth()) / 2);
			final float targetY = (int)((Fx.screenHeight - getHeight()) / 2);

			setPosition(centerX, centerY);
			setScale(scale);
			Action move = Actions.moveTo(targetX, targetY, 0.5f,
					Interpolation.elasticOut);
			Action scal = Actions.scaleTo(1, 1, 0.5f,
					Interpolation.elasticOut);
			Action parall = Actions.parallel(move, scal);
			addAction(parall);
		}

		// shouldPauseGame must be set before show() for the pause to happen.
		if (pauseGame && G.game != null) {
			G.game.setPaused(true);
		}

	}

	@Override
	public boolean remove() {
		boolean b = super.remove();
		if (darkenLayer != null){
			darkenLayer.remove();
		}
		if (pauseGame && G.game != null) {
			G.game.setPaused(false);
		}
		
		return b;
	}

	public void shouldPauseGame(boolean b) {
		pauseGame = b;
	}

	protected Runnable okRunnable = new Runnable() {
		@Override
		public void run() {
			remove();
			if (okAction != null) {
				okAction.run();
			}
		}
	};
	public Runnable cancelAction;

	protected Runnable cancelRunnable = new Runnable() {
		@Override
		public void run() {
			remove();
			if (cancelAction != null) {
				cancelAction.run();
			}
		}
	};

	public void okCallback(Runnable action) {
		this.okAction = action;
	}

	public void cancelCallback(Runnable action) {
		this.cancelAction = action;
	}
	
	public void onShow() {
		
	}
}
