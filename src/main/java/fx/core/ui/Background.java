/*
 * Draws one texture, loaded from the given internal file path with linear filtering, stretched
 * over a rectangle Fx.visibleWidth by Fx.screenHeight placed at Fx.leftX; the actor's color and
 * the parent alpha tint it, and dispose() takes it off the stage and frees its texture.
 */
package fx.core.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import fx.core.Fx;

public class Background extends Actor {

	private TextureRegion textureRegion;
	private BitmapFont fps; 

	public Background(String bgName) {
		setBounds(0, 0, Fx.visibleWidth, Fx.screenHeight);
		// Comes after setBounds, so the x of 0 given there is replaced by Fx.leftX.
		setPosition(Fx.leftX, 0);
		Texture texture = new Texture(Gdx.files.internal(bgName));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.textureRegion = new TextureRegion(texture);
		fps = new BitmapFont();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * alpha);
		batch.draw(textureRegion, getX(), getY(), 0, 0, getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}

	public void setAlpha(float a) {
		Color c = getColor();
		c.a = a;
		setColor(c);
	}

	public float getAlpha() {
		return getColor().a;
	}
	
	public void dispose(){
		remove();
		textureRegion.getTexture().dispose();
		fps.dispose();
	}

}
