package com.jalnetor.game;

import com.jalnetor.game.object.RocketExplodeEffect;
import com.jalnetor.game.object.RocketSmokeEffect;
import com.jalnetor.game.object.Smoke;

import fx.core.FxEffect;
import fx.core.FxGroup;

/**
 * Pools the game's effects and puts them into GameScene's world layer; a finished effect removes
 * itself and is handed out again.
 */
public class EffectManager {

	public FxGroup pool = new FxGroup();

	public void spawnRocketSmoke(float x, float y, float rotation) {
		RocketSmokeEffect e = (RocketSmokeEffect) pool.recycle(RocketSmokeEffect.class);
		e.init(x, y, rotation);
		G.game.worldLayer.addActor(e);
	}

	public void spawnRocketExplode(float x, float y) {
		RocketExplodeEffect e = (RocketExplodeEffect) pool.recycle(RocketExplodeEffect.class);
		e.init(x, y);
		G.game.worldLayer.addActor(e);
		G.snd.playSound("sound/explode.ogg");
	}

	/** A screen-sized blast centred on x, y. */
	public void spawnNuke(float x, float y) {
		Nuke e = (Nuke) pool.recycle(Nuke.class);
		e.init(x, y);
		G.game.worldLayer.addActor(e);
		G.snd.playSound("sound/explode.ogg");
	}

	/** The puff where a pig dies. */
	public void spawnSmoke(float x, float y) {
		Smoke e = (Smoke) pool.recycle(Smoke.class);
		e.init(x, y);
		G.game.worldLayer.addActor(e);
	}

	public void update(float delta) {
		pool.update(delta);
	}

	public void dispose() {
		pool.dispose();
	}

	/** The rocket's explosion drawn NUKE_SCALE times larger. */
	public static class Nuke extends FxEffect {
		private static final float NUKE_SCALE = 6f;

		public Nuke() {
			setAnimation("anim/explode.txt");
		}

		void init(float x, float y) {
			setFPS(8);
			anim.playFrames(new int[] { 1, 2, 3, 4, 5 }, false);
			removeOnComplete = true;
			setScale(NUKE_SCALE);
			setPosition(x - anim.getWidth() * NUKE_SCALE / 2, y - anim.getHeight() * NUKE_SCALE / 2);
		}
	}
}
