package fx.core.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import fx.core.Fx;
import fx.core.FxImage;

/**
 * A group that builds its children from images in its folder (path) and places itself relative
 * to its parent, or to the visible screen when it has no parent or its parent is the stage root.
 * Image names starting with "/" are from the asset root; names without an extension get ".png".
 * Children made by the builders share this widget's path.
 */
public class FxWidget extends Group {

	private static final String GRAY_VERTEX = "attribute vec4 a_position;\nattribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n"
			+ "void main() {\n  v_color = a_color;\n  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = a_texCoord0;\n  gl_Position = u_projTrans * a_position;\n}\n";
	private static final String GRAY_FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "varying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\n"
			+ "void main() {\n  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n  gl_FragColor = vec4(l, l, l, c.a);\n}\n";
	private static ShaderProgram grayShader;

	public String path = "";
	private boolean gray;
	private boolean mask;

	public FxWidget() {
	}

	public FxWidget(String path) {
		this.path = path;
	}

	private String file(String name) {
		if (name.lastIndexOf('.') <= name.lastIndexOf('/'))
			name += ".png";
		if (name.startsWith("/"))
			return name.substring(1);
		if (path == null || path.isEmpty())
			return name;
		return path.endsWith("/") ? path + name : path + "/" + name;
	}

	// ---- builders: each adds the child and returns it ----

	public FxImage addImage(String name) {
		return addImage(name, 0, 0);
	}

	public FxImage addImage(String name, float x, float y) {
		FxImage img = new FxImage(file(name));
		img.setPosition(x, y);
		addActor(img);
		return img;
	}

	/** An image wrapped in a widget of the image's size. */
	public FxWidget addWidget(String name) {
		return addWidget(name, 0, 0);
	}

	public FxWidget addWidget(String name, float x, float y) {
		FxWidget w = addWidget(x, y);
		FxImage img = w.addImage(name);
		w.setSize(img.getWidth(), img.getHeight());
		return w;
	}

	/** An empty widget. */
	public FxWidget addWidget(float x, float y) {
		FxWidget w = new FxWidget(path);
		w.setPosition(x, y);
		addActor(w);
		return w;
	}

	public <T extends FxWidget> T addWidget(T widget) {
		addActor(widget);
		return widget;
	}

	public FxButton addButton(String name, Runnable action) {
		return addButton(name, 0, 0, action);
	}

	public FxButton addButton(String name, float x, float y) {
		return addButton(name, x, y, null);
	}

	public FxButton addButton(String name, float x, float y, Runnable action) {
		FxButton btn = new FxButton(file(name));
		btn.path = path;
		btn.setAction(action);
		btn.setPosition(x, y);
		addActor(btn);
		return btn;
	}

	/** A number or word drawn with one image per character from this widget's folder. */
	public FxBitmapFont addBitmapFont(String text, int span, float x, float y) {
		FxBitmapFont font = new FxBitmapFont(path, span);
		font.setText(text);
		font.setPosition(x, y);
		addActor(font);
		return font;
	}

	public FxScrollPanel addScrollPanel(String bg, float x, float y) {
		FxScrollPanel panel = new FxScrollPanel();
		panel.path = path;
		panel.setBackground(bg);
		panel.setPosition(x, y);
		addActor(panel);
		return panel;
	}

	// ---- layout against the parent (or the visible screen); each returns this ----

	private boolean onScreen() {
		return getParent() == null || getParent().getParent() == null && getStage() != null;
	}

	private float areaX() {
		return onScreen() ? Fx.leftX : 0;
	}

	private float areaWidth() {
		return onScreen() ? Fx.visibleWidth : getParent().getWidth();
	}

	private float areaHeight() {
		return onScreen() ? Fx.screenHeight : getParent().getHeight();
	}

	public FxWidget left(float n) {
		setX(areaX() + n);
		return this;
	}

	public FxWidget right(float n) {
		setX(areaX() + areaWidth() - getWidth() - n);
		return this;
	}

	public FxWidget top(float n) {
		setY(areaHeight() - getHeight() - n);
		return this;
	}

	public FxWidget bottom(float n) {
		setY(n);
		return this;
	}

	public FxWidget leftUpperCorner(float x, float y) {
		return left(x).top(y);
	}

	public FxWidget rightUpperCorner() {
		return rightUpperCorner(0, 0);
	}

	public FxWidget rightUpperCorner(float x, float y) {
		return right(x).top(y);
	}

	public FxWidget leftLowerCorner(float x, float y) {
		return left(x).bottom(y);
	}

	public FxWidget rightLowerCorner() {
		return rightLowerCorner(0, 0);
	}

	public FxWidget rightLowerCorner(float x, float y) {
		return right(x).bottom(y);
	}

	public FxWidget centralize() {
		return centralizeX().centralizeY();
	}

	public FxWidget centralizeX() {
		return centralizeX(0);
	}

	public FxWidget centralizeX(float offset) {
		setX(areaX() + (areaWidth() - getWidth()) / 2 + offset);
		return this;
	}

	public FxWidget centralizeY() {
		setY((areaHeight() - getHeight()) / 2);
		return this;
	}

	public FxWidget translateX(float n) {
		setX(getX() + n);
		return this;
	}

	public FxWidget translateY(float n) {
		setY(getY() + n);
		return this;
	}

	public void setBoundsAs(Actor actor) {
		setBounds(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
	}

	/** The visible area of the screen. */
	public void setBoundsAsScreen() {
		setBounds(Fx.leftX, 0, Fx.visibleWidth, Fx.screenHeight);
	}

	/** Draws this widget and its children in shades of grey. */
	public void setGray(boolean gray) {
		this.gray = gray;
	}

	/** Children are drawn only inside this widget's bounds. */
	public void setMask() {
		mask = true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		ShaderProgram shader = batch.getShader();
		if (gray) {
			if (grayShader == null)
				grayShader = new ShaderProgram(GRAY_VERTEX, GRAY_FRAGMENT);
			batch.setShader(grayShader);
		}
		if (!mask)
			super.draw(batch, parentAlpha);
		else {
			batch.flush();
			if (clipBegin()) {
				super.draw(batch, parentAlpha);
				batch.flush();
				clipEnd();
			}
		}
		if (gray)
			batch.setShader(shader);
	}

	public void dispose() {
		remove();
	}
}
