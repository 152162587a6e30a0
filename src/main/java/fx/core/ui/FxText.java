package fx.core.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class FxText extends Actor {

	private float wrapWidth;
	/**
	 * One font, loaded from a.fnt and a.png, shared by every FxText.
	 */
	static BitmapFont font = new BitmapFont(Gdx.files.internal("a.fnt"), Gdx.files.internal("a.png"), false);
	private String textStr;
	private Vector2 tmpVector;

	public FxText(String str) {
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		textStr = str;
		tmpVector = new Vector2();
		GlyphLayout layout = new GlyphLayout(font, str);
		setSize(layout.width, layout.height);
	}
	
	public void setWordWrap(float wrapWidth) {
		this.wrapWidth = wrapWidth;
	}
	
	public FxText centralize(){
		// Needs a parent; centring uses this actor's own width and height.
		setX(getParent().getWidth()/2 -getWidth()/2);
		setY(getParent().getHeight()/2 -getHeight()/2);
		return this;
	}
	
	@Override
	public void setX(float x) {
		// Truncated toward zero to whole units: 3.7 becomes 3, -2.5 becomes -2.
		super.setX((int)x);
	}
	
	@Override
	public void setY(float y) {
		super.setY((int)y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		tmpVector.x = 0;
		tmpVector.y = getHeight();
		// Text is drawn from the stage position of the actor's top left corner (the text hangs
		// below it), so the batch is expected to be in stage coordinates.
		tmpVector = localToStageCoordinates(tmpVector );
		font.setColor(getColor());
		// A wrap width of 0, the default, draws one unwrapped line.
		if (wrapWidth>0)
			font.draw(batch, textStr, tmpVector.x, tmpVector.y, wrapWidth, Align.left, true);
		else
			font.draw(batch, textStr, tmpVector.x, tmpVector.y);
	}


	
	public FxText translateX(int x){
		setX(getX()+x);
		return this;
	}
	
	public FxText translateY(int y){
		setY(getY()+y);
		return this;
	}
	

	public void setAlpha(float a) {
		Color c = getColor();
		c.a = a;
		setColor(c);
	}

	public float getAlpha() {
		return getColor().a;
	}
	
	

}
