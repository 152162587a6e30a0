package com.jalnetor.game.object.pig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.G;

import fx.core.Fx;
import fx.core.FxImageSprite;

/**
 * A flying pig. It flies left toward the player, swaying and drifting to the player's height. A
 * pig that leaves the left edge costs passCost life; a dead one leaves smoke, drops coin coins
 * and counts toward the combo. The waves set its life, speed (maxSpeed) and coin after spawning.
 */
public class Pig extends FxImageSprite {

	private static final Color FROZEN = new Color(0.5f, 0.8f, 1f, 1f);
	/** How far it sways up and down around its line. */
	private static final float SWAY = 25;
	/** Share of the height gap to the player closed per second. */
	private static final float DRIFT = 0.1f;
	public int coin = 6;
	protected float passCost = 1;
	protected String dieSound = "sound/die.mp3";
	private float frozenTime;
	private float lineY;
	private float time;

	public Pig() {
		this("pig.png");
	}

	protected Pig(String image) {
		setImage(image);
		initLife(20);
		maxSpeed = 80;
	}

	public void fly() {
		frozenTime = 0;
		image.setColor(Color.WHITE);
		lineY = getY();
		time = MathUtils.random(MathUtils.PI2);
	}

	/** Stops it where it is for the given seconds, tinted like ice. */
	public void freeze(float seconds) {
		if (!alive)
			return;
		frozenTime = seconds;
		image.setColor(FROZEN);
		G.snd.playSound("sound/freeze.mp3");
	}

	public void hurt(int damage) {
		if (!alive)
			return;
		life -= damage;
		if (life <= 0)
			die();
	}

	private void die() {
		kill();
		// First, as sounds closer than 10 ms to the last one are dropped.
		G.snd.playSound(dieSound);
		G.game.effects.spawnSmoke(getX(), getY());
		G.game.spawnCoinAt(getX() + getWidth() / 2, getY() + getHeight() / 2, coin);
		G.game.updateHitCombo(1);
	}

	@Override
	public void update(float delta) {
		if (frozenTime > 0) {
			frozenTime -= delta;
			if (frozenTime <= 0) {
				image.setColor(Color.WHITE);
				G.snd.playSound("sound/freeze_break.mp3");
			}
			return;
		}
		time += delta;
		lineY += (G.game.role.getY() - lineY) * DRIFT * delta;
		setPosition(getX() - maxSpeed * delta, lineY + MathUtils.sin(time * 2) * SWAY);
		if (getX() + getWidth() < Fx.leftX) {
			kill();
			G.game.onMonsterPass(passCost);
		}
	}
}
