package fx.core.ui;

import fx.core.FxImageSprite;

/**
 * An image sprite that rotates about a chosen point (setRotationCenter) and turns by itself at
 * rotateVelocity degrees per second. A leading "/" in the image name means the asset root.
 */
public class RotatedSprite extends FxImageSprite {

	public RotatedSprite(String image) {
		setImage(image.startsWith("/") ? image.substring(1) : image);
	}

	public void setRotationCenter(float x, float y) {
		setOrigin(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		rotateBy(rotateVelocity * delta);
	}
}
