/*
 * Draws a solid rectangle over an actor's bounds by stretching one shared white pixel, tinted with
 * the actor's colour.
 */
package fx.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Fills its bounds with its colour (set by the constructor; actions on the colour fade it).
 */
public class ColorLayer extends Actor {

	private static Texture white;
	private static final Color saved = new Color();

	public ColorLayer(float r, float g, float b, float a) {
		setColor(r, g, b, a);
		// The first layer built creates the texture, and later layers reuse it.
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch tint applies to every later draw, so it is saved here and put back after
		// drawing.
		saved.set(batch.getColor());
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(white, getX(), getY(), getWidth(), getHeight());
		batch.setColor(saved);
	}
}
