/*
 * A scene2d actor that draws either a texture region or a nine-patch stretched to its bounds,
 * starting at the source's natural size. Positions are truncated to whole units. Drawing tints
 * with the actor color times the parent alpha, then restores the batch color.
 */
package fx.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FxImage extends Actor
{
	private TextureRegion texture;
	private NinePatch patch;
	private float brightness = 0.0f;
	
	public FxImage(NinePatch ninePatch)
	{
		this.patch = ninePatch;
		this.setBounds(0, 0, ninePatch.getTotalWidth(), ninePatch.getTotalHeight());
	}
	
	public FxImage(TextureRegion region)
	{
		this.texture = region;
		setBounds(0, 0, region.getRegionWidth(), region.getRegionHeight());
	}
	
	public FxImage(String img)
	{
		texture = Resources.getOrCreateTextureRegion(img);
		setBounds(0, 0, texture.getRegionWidth(), texture.getRegionHeight());
	}
	
	public FxImage centralize()
	{		
		// Requires a parent: a parent 800 wide and an image 100 wide give x = 350.
		setX(getParent().getWidth() / 2 - getWidth() / 2);
		setY(getParent().getHeight() / 2 - getHeight() / 2);
		return this;
	}
	
	@Override
	public void setX(float x) {
		// The cast drops the fraction toward zero, so 3.7 becomes 3 and -2.5 becomes -2;
		// translateX and translateY go through here too.
		super.setX((int)x);
	}
	
	@Override
	public void setY(float y) {
		super.setY((int)y);
	}
	
	public void setBrightness(float value)
	{		
		this.brightness = value;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
		// Saved so the tint set below does not leak into later draws on the same batch.
		float c = batch.getPackedColor();
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// Origin 0,0 makes scale and rotation pivot around the bottom-left corner.
		if (texture != null)
			batch.draw(texture, getX(), getY(), 0, 0, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		if (patch != null)
			patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		batch.setPackedColor(c);
	}
	
	public FxImage translateX(int x)
	{
		setX(getX()+x);
		return this;
	}
	
	public FxImage translateY(int y)
	{
		setY(getY()+y);
		return this;
	}

	public void setAlpha(float f) {
		Color c = getColor();
		c.a = f;
		setColor(c);
	}

	public float getAlpha() {
		return getColor().a;
	}

	public void dispose() {
		texture = null;
		patch = null;
	}
}
