/*
 * A widget holding one image, sized to it, that reacts to presses: it shrinks toward its center
 * and plays a button sound while held, snaps back on release, and runs its Runnable 0.1 seconds
 * after a tap that stays within 20 units of the press.
 */
package fx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;

import fx.core.FxImage;

public class FxButton extends FxWidget {

	public static final Runnable ACTION_DO_NOTHING = new Runnable() {		
		@Override
		public void run() {			
		}
	};
	private FxImage img;
	private Runnable action;
	private boolean touching;
	private float orgX;
	private float orgY;

	public FxButton(FxImage img) {
		this.img = img;
		addActor(img);
		setBounds(0, 0, img.getWidth(), img.getHeight());
		addListener(new InputListener() {
			private Action shrinkAction;
			private float tchDwnX;
			private float tchDwnY;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// While one press is held, touchDown from other pointers is ignored but still
				// returns true, so their touchUp also arrives.
				if (!touching) {
					touching = true;
					this.tchDwnX = x;
					this.tchDwnY = y;

					orgX = getX();
					orgY = getY();
					float scale = 0.9f;
					final float targetX = orgX + (1 - scale) / 2
							* FxButton.this.getWidth();
					final float targetY = orgY + (1 - scale) / 2
							* FxButton.this.getHeight();
					shrinkAction = Actions.parallel(
							Actions.scaleTo(scale, scale, 0.1f),
							Actions.moveTo(targetX, targetY, 0.1f));
					addAction(shrinkAction);
					if (G.snd != null)
						G.snd.playSound("sound/button.mp3");
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Any touchUp clears the flag and restores the size and the position saved at the
				// press.
				touching = false;
				removeAction(shrinkAction);
				setX(orgX);
				setY(orgY);
				setScale(1f);

				if (Math.abs(tchDwnX - x) <= 20 && Math.abs(tchDwnY - y) <= 20) {					
					if (FxButton.this.action != null) {
						// The action is queued on this actor rather than run inside the input
						// event.
						addAction(Actions.sequence(Actions.delay(0.1f),
								Actions.run(FxButton.this.action)));
					}

				}
			}

		});
	}

	public void pop() {
	};

	public FxButton(String img) {
		this(new FxImage(img));
	}

	public void setAction(Runnable action) {
		this.action = action;
	}

}
