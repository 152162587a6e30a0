/*
 * One-shot rocket-trail smoke puff that plays six frames and then removes itself.
 */
package com.jalnetor.game.object;

import com.badlogic.gdx.math.MathUtils;

import fx.core.FxEffect;

public class RocketSmokeEffect extends FxEffect{

	
	
	public RocketSmokeEffect() {
		setAnimation("anim/rocket_smoke.txt");
	}
	
	public void init(float x, float y, float rotation){
		setScale(0.7f);
		setFPS(15);
		float rad=rotation*MathUtils.degreesToRadians;
		anim.playFrames(new int[]{0, 1, 2, 3, 4, 5}, false);
		removeOnComplete=true;
		// Placed half its width behind the point along the heading, e.g. rotation 0 puts it at x
		// minus width/2.
		setPosition(x-MathUtils.cos(rad)*getWidth()*0.5f, y-MathUtils.sin(rad)*getWidth()*0.5f);
		setRotation(rotation);
	}
	
	@Override
	public void onFrame(int num) {
		super.onFrame(num);
	}
}
