/*
 * Plays a seven-frame smoke puff once at a point, scaled to 0.6, then removes itself.
 */
package com.jalnetor.game.object;

import fx.core.FxEffect;

public class Smoke extends FxEffect {
	
	public Smoke(){
		setAnimation("anim/smoke.atlas");
	}

	public void init(float x, float y){
		setFPS(22);
		anim.playFrames(new int[]{0,1,2,3,4,5,6}, false);
		
		setPosition(x, y);
		setScale(0.6f);

		removeOnComplete=true;
	}
}
