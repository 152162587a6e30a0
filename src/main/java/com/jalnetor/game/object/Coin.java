package com.jalnetor.game.object;

import fx.core.FxImage;
import fx.core.FxObject;

/**
 * A coin flying to the counter, centred on its position. Its flight is GameScene's actions; taking
 * it off the screen frees it for the next coin.
 */
public class Coin extends FxObject {

	public Coin() {
		FxImage image = new FxImage("coin.png");
		image.setPosition(-image.getWidth() / 2, -image.getHeight() / 2);
		addActor(image);
	}

	@Override
	public boolean remove() {
		exists = false;
		alive = false;
		return super.remove();
	}
}
