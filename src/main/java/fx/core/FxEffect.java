package fx.core;

/**
 * An animation as a poolable object: set it up with setAnimation, then playFrames. With
 * removeOnComplete it kills itself (leaving its parent, free for recycling) when the frames end.
 */
public class FxEffect extends FxObject {

	public FxAnimation anim;
	public boolean removeOnComplete;

	public void setAnimation(String path) {
		setAnimationWithName(path, false);
	}

	public void setAnimationWithName(String path, boolean byName) {
		if (anim != null)
			anim.remove();
		anim = new FxAnimation(path, byName);
		anim.setListener(new FxAnimation.Listener() {
			@Override
			public void onFrame(int frame) {
				FxEffect.this.onFrame(frame);
			}

			@Override
			public void onEnd() {
				if (removeOnComplete)
					kill();
			}
		});
		addActor(anim);
		setSize(anim.getWidth(), anim.getHeight());
	}

	public void setFPS(int fps) {
		anim.setFPS(fps);
	}

	public void playFrames(int... frames) {
		anim.playFrames(frames, false);
	}

	public void onFrame(int num) {
	}
}
