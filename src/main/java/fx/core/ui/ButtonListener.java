/*
 * Gives an actor press feedback: touch down shrinks it to 90% over 0.1 seconds while shifting it
 * so it shrinks toward its center, and touch up snaps it back to the stored position and scale,
 * then calls the subclass's run() only for a tap.
 */
package fx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

public abstract class ButtonListener extends InputListener implements Runnable{


    private float tchDwnX;
    private float tchDwnY;
    private float orgX;
    private float orgY;
    private ParallelAction shrinkAction;
    private Actor btn;
    

  public ButtonListener(Actor btn ) {
    this.btn = btn;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    this.tchDwnX = x;
    this.tchDwnY = y;
    
    orgX = btn.getX();
    orgY = btn.getY();
    float scale = 0.9f;
    // Half of the lost 10% goes to each side: a 100-wide actor at x 50 moves to 55.
    final float targetX = orgX + (1 - scale)/2*btn.getWidth();
    final float targetY = orgY + (1 - scale)/2*btn.getHeight();
    shrinkAction = Actions.parallel(Actions.scaleTo(scale,scale, 0.1f),
            Actions.moveTo(targetX,targetY,0.1f));
    btn.addAction(shrinkAction);
    return true;
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    btn.removeAction(shrinkAction);
    btn.setX(orgX);
    btn.setY(orgY);
    btn.setScale(1f);

    // A tap means a release within 20 units of the press on both axes; a longer drag does nothing.
    if (Math.abs(tchDwnX-x)<=20 && Math.abs(tchDwnY-y)<=20){
      run();
    }
  }
  
  public abstract void run();
}
