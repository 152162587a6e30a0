package com.jalnetor.game.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;
import com.jalnetor.game.ui.FlyItem;

import fx.core.ui.FxButton;
import fx.core.ui.FxDialog;
import fx.core.ui.FxWidget;

/**
 * The lucky wheel after a win. A free spin (from freeSpinTimes) turns the wheel to a random sector
 * whose prize flies in and is added; then the window closes. Without a free spin only closing is
 * left. Removing the window runs onRemove once.
 */
public class LuckySpinWindow extends FxDialog {
	/**
	 * Prize {FlyItem type, number} per sector, clockwise from the top of the wheel image.
	 */
	private static final int[][] PRIZES = { { 0, 50 }, { 4, 1 }, { 0, 100 }, { 1, 1 }, { 0, 200 }, { 3, 1 }, { 0, 500 }, { 2, 1 } };
	public Runnable onRemove;
	private FxWidget wheel;
	private FxButton btnSpin;
	private FxButton btnClose;

	public LuckySpinWindow() {
		super("ui/spin/");
		setSize(360, 420);
		wheel = addWidget("wheel", 30, 70);
		wheel.setOrigin(wheel.getWidth() / 2, wheel.getHeight() / 2);
		addWidget("pointer").centralizeX().top(0);
		btnSpin = addButton("btn_spin", new Runnable() {
			@Override
			public void run() {
				spin();
			}
		});
		btnSpin.centralizeX().bottom(5);
		btnSpin.setGray(G.playData.freeSpinTimes <= 0);
		btnClose = addButton("/ui/back", cancelRunnable);
		btnClose.rightUpperCorner();
	}

	private void spin() {
		if (G.playData.freeSpinTimes <= 0)
			return;
		G.playData.freeSpinTimes--;
		btnSpin.setTouchable(Touchable.disabled);
		btnClose.setTouchable(Touchable.disabled);
		final int sector = MathUtils.random(PRIZES.length - 1);
		// Turning counter-clockwise by the sector's angle brings it under the pointer.
		wheel.addAction(Actions.sequence(Actions.rotateTo(360 * 5 + sector * 360f / PRIZES.length, 3f, Interpolation.pow3Out),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						FlyItem prize = new FlyItem(PRIZES[sector][0], PRIZES[sector][1], 0);
						prize.callback = cancelRunnable;
						prize.show(getStage());
						G.playData.save();
					}
				})));
	}

	@Override
	public boolean remove() {
		boolean removed = super.remove();
		if (removed && onRemove != null)
			onRemove.run();
		return removed;
	}

	@Override
	public void dispose() {
		onRemove = null;
		super.dispose();
	}
}
