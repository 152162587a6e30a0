/*
 * One-shot explosion animation that plays frames 1 to 5 and then removes itself.
 */
package com.jalnetor.game.object;

import fx.core.FxEffect;

public class RocketExplodeEffect extends FxEffect{

	
	
	public RocketExplodeEffect() {
		setAnimation("anim/explode.txt");
	}
	
	public void init(float x, float y){
		anim.setScale(1);
		anim.setFPS(12);
		anim.playFrames(new int[]{1, 2, 3, 4, 5}, false);
		removeOnComplete=true;
		// Drawn offset by (50, 25) from the given point.
		setPosition(50+x, 25+y);
	}

	
	
}
