package fx.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation from a libGDX texture atlas (".atlas" or ".txt" text). With byName the frames
 * are the regions named after the atlas file (anim/upgrade.atlas -> regions "upgrade", by index),
 * otherwise all regions in file order. Sized to the first frame.
 */
public class FxAnimation extends Actor {

	/** Told of each frame shown and of the end of a sequence that does not loop. */
	public interface Listener {
		void onFrame(int frame);

		void onEnd();
	}

	private final Array<? extends TextureRegion> regions;
	private Listener listener;
	private float frameDuration = 1 / 12f;
	private int[] frames;
	private boolean loop;
	private boolean playing;
	private float time;
	private int index = -1;

	public FxAnimation(String atlas, boolean byName) {
		TextureAtlas ta = Resources.getOrCreateTextureAtlas(atlas);
		if (byName) {
			String name = atlas.substring(atlas.lastIndexOf('/') + 1);
			regions = ta.findRegions(name.substring(0, name.lastIndexOf('.')));
		} else
			regions = ta.getRegions();
		setSize(regions.first().getRegionWidth(), regions.first().getRegionHeight());
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setFPS(int fps) {
		frameDuration = 1f / fps;
	}

	/** Plays the given frame numbers in order from the start, once or in a loop. */
	public void playFrames(int[] frames, boolean loop) {
		this.frames = frames;
		this.loop = loop;
		time = 0;
		index = -1;
		playing = true;
		showFrame(0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!playing)
			return;
		time += delta;
		int i = (int) (time / frameDuration);
		if (i >= frames.length) {
			if (!loop) {
				playing = false;
				if (listener != null)
					listener.onEnd();
				return;
			}
			i %= frames.length;
		}
		showFrame(i);
	}

	private void showFrame(int i) {
		if (i != index) {
			index = i;
			if (listener != null)
				listener.onFrame(frames[i]);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (frames == null)
			return;
		float c = batch.getPackedColor();
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(regions.get(frames[index]), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(c);
	}
}
