/*
 * A sprite showing one FxImage child and sized to it; setImage must run before setOffset or
 * setScale, and those two act only on the image.
 */
package fx.core;

public class FxImageSprite extends FxSprite {

	protected FxImage image;
	
	public void setImage(String imageName)
	{
		if (image != null)
			image.remove();
		image = Resources.getOrCreateImage(imageName);
		addActor(image);
		setBounds(0, 0, image.getWidth(), image.getHeight());
	}

	public void setOffset(float offx, float offy) {
		image.setPosition(offx, offy);
	}
	
	@Override
	public void setScale(float scaleXY) 
	{
		image.setScale(scaleXY);
	}
}
