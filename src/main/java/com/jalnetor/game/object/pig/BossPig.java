package com.jalnetor.game.object.pig;

import com.jalnetor.game.G;

import fx.core.ColorLayer;

/**
 * The boss of a boss wave: a big pig with a life bar over its head. Passing costs half the
 * player's life.
 */
public class BossPig extends Pig {

	private ColorLayer lifeBar;

	public BossPig() {
		super("boss.png");
		passCost = 3;
		dieSound = "sound/boss.mp3";
		lifeBar = new ColorLayer(1, 0.2f, 0.2f, 1);
		lifeBar.setBounds(0, getHeight() + 4, getWidth(), 6);
		addActor(lifeBar);
	}

	@Override
	public void fly() {
		super.fly();
		lifeBar.setWidth(getWidth());
		G.snd.playSound("sound/boss_appear.mp3");
	}

	@Override
	public void hurt(int damage) {
		super.hurt(damage);
		lifeBar.setWidth(getWidth() * Math.max(0, life) / maxLife);
	}
}
