package com.jalnetor.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;

import fx.core.Fx;
import fx.core.ui.FxWidget;

/**
 * A prize that pops up in the middle of the screen (shifted by x) and flies to the top left corner.
 * Types: 0 coin, 4 gem, 1 nuke, 2 rapid shoot, 3 freeze. The prize is added when it is shown, so a
 * save right after show keeps it; callback runs when the flight ends.
 */
public class FlyItem extends FxWidget {
	public Runnable callback;
	private final int type;
	private final int num;

	public FlyItem(int type, int num, float x) {
		this.type = type;
		this.num = num;
		setBoundsAs(addWidget(type == 0 ? "/ui/7day/coin" : type == 4 ? "/ui/7day/gem" : type == 1 ? "/ui/hud/btn_skill_nuke"
				: type == 2 ? "/ui/hud/btn_skill_rapidshoot" : "/ui/hud/btn_skill_freeze"));
		CoinBar.digits(this, "" + num, getWidth(), 0);
		setPosition((Fx.screenWidth - getWidth()) / 2 + x, (Fx.screenHeight - getHeight()) / 2);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setTouchable(Touchable.disabled);
	}

	public void show(Stage stage) {
		stage.addActor(this);
		if (type == 0) {
			G.playData.addMoneyWithSound(1, num);
		} else if (type == 4) {
			G.playData.addMoneyWithSound(2, num);
		} else {
			if (type == 1)
				G.playData.skill2Times += num;
			else if (type == 2)
				G.playData.skill3Times += num;
			else if (type == 3)
				G.playData.skill1Times += num;
			G.snd.playSound("sound/reward.mp3");
		}
		setScale(0);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.delay(0.6f),
				Actions.parallel(Actions.moveTo(Fx.leftX + 10, Fx.screenHeight - 60, 0.6f, Interpolation.pow2In),
						Actions.scaleTo(0.4f, 0.4f, 0.6f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						remove();
						if (callback != null)
							callback.run();
					}
				})));
	}
}
