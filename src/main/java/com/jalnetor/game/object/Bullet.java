package com.jalnetor.game.object;

import com.jalnetor.game.G;
import com.jalnetor.game.object.pig.Pig;

import fx.core.Fx;
import fx.core.FxImageSprite;
import fx.core.FxObject;

/**
 * A shot. Hitting a Pig hurts it and counts a hit; its life is how many pigs it may hit. Leaving
 * the screen without hitting anything counts a miss, unless it may live outside the screen.
 */
public class Bullet extends FxImageSprite {

	/** How far past the visible area a bullet may fly before it counts as gone. */
	private static final float MARGIN = 50;
	public int attackDamage;
	public boolean canLiveOutsideScreen;
	private String look;
	private FxObject lastHit;

	public Bullet() {
		rotateWithVelocity = true;
	}

	/** Sets the image, keeping the one already shown when it is the same. */
	void look(String imageName) {
		if (!imageName.equals(look)) {
			look = imageName;
			setImage(imageName);
		}
	}

	@Override
	public void reset() {
		super.reset();
		lastHit = null;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (canLiveOutsideScreen)
			return;
		float x = getX(), y = getY();
		if (x < Fx.leftX - MARGIN || x > Fx.leftX + Fx.visibleWidth + MARGIN || y < -MARGIN
				|| y > Fx.screenHeight + MARGIN) {
			kill();
			if (lastHit == null)
				G.game.stat.logBulletMiss(1);
		}
	}

	@Override
	public void onCollide(FxObject obj) {
		// A bullet still overlapping the pig it just hit does not hit it again, nor a pig killed
		// earlier in the same collision pass.
		if (obj instanceof Pig && obj.exists && obj != lastHit) {
			lastHit = obj;
			((Pig) obj).hurt(attackDamage);
			G.game.stat.logBulletHit(1);
			life--;
			if (life <= 0)
				kill();
		}
	}
}
