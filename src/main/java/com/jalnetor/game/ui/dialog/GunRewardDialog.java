package com.jalnetor.game.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;

import fx.core.Fx;

/**
 * The level 4 gift of gun 2: OK unlocks and equips it (closing leaves it for the next time). While
 * shown, the guide dims the game and points at the OK button.
 */
public class GunRewardDialog extends NormalDialog {

	public GunRewardDialog() {
		setTitleText("new_weapon");
		addLine("/ui/gunshop/gun2").translateY(10);
		btnOK.setAction(new Runnable() {
			@Override
			public void run() {
				G.playData.upgradeGun(2);
				G.playData.equipGun(2);
				G.playData.save();
				okRunnable.run();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// On the next frame, as GameScene starts the level's guide (which clears its finger) right
		// after this. The finger goes below the dialog's settled position, under the OK button.
		addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				G.guide.clickNewWeapon(getStage(), new Vector2((Fx.screenWidth - getWidth()) / 2, (Fx.screenHeight - getHeight()) / 2));
			}
		}));
	}

	@Override
	public boolean remove() {
		G.guide.clickNewWeaponDone();
		return super.remove();
	}
}
