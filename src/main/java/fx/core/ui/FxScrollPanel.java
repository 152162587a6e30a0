/*
 * Scrolls a row of child widgets sideways inside a panel sized to its background. move()
 * recomputes the content size, cancels any scroll still running, and either glides the content by
 * the given distance or, past an end, overshoots 200 units, springs back and snaps to the exact
 * edge.
 */
package fx.core.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.jalnetor.game.G;

import fx.core.Fx;
import fx.core.FxImage;

public class FxScrollPanel extends FxWidget{

	private FxWidget contentPanel;
	private FxImage bg;
	private int rightSpan;
	private Action currAction;

	public void setRightSpan(int rightSpan){
		this.rightSpan = rightSpan;
	}

	/**
	 * Must be called before any other method, since it creates the content panel they all use.
	 */
	public void setBackground(String bgStr) {
		bg = addImage(bgStr, 0, 0);
		setBounds(0, 0, bg.getWidth(), bg.getHeight());
		contentPanel = addWidget(0, 0);
	}
	
	public void addToContent(FxWidget widget){
		contentPanel.addActor(widget);
	}
	
	private void calcSize(){
		float mostRight = 0;
		float mostUp = 0;
		SnapshotArray<Actor> children = contentPanel.getChildren();
		for (int i = 0; i < children.size; ++i) {
			Actor child = children.get(i);
			float right = child.getX()+ child.getWidth();
			if (right>mostRight)
				mostRight = right;
			float up= child.getY()+child.getHeight();
			if (up>mostUp)
				mostUp = up;
		}
		// Content size is the farthest child edge, plus rightSpan as extra room on the right:
		// children ending at x 700 with rightSpan 50 give width 750.
		contentPanel.setSize(rightSpan+mostRight, mostUp);
		
	}

	public void clearContent(){
		contentPanel.clearChildren();
		contentPanel.clearActions();
		contentPanel.setX(0);
	}

	public void move(float distance) {
		calcSize();
		if (currAction != null){
			contentPanel.removeAction(currAction);
			currAction = null;
		}
		Action action, action2, action3;
		// A positive distance moves content right, toward its left edge at x 0.
		if (distance>0){
			float targetX = contentPanel.getX() + distance;
			if (targetX>=0){
				targetX = 200;
				action = Fx.moveTo( targetX, 0, 0.2f, Interpolation.circleOut);
				action2 =Fx.moveBy(-200, 0, 0.2f, Interpolation.circle);
				action3 =Fx.run(new Runnable() {					
					@Override
					public void run() {
						contentPanel.setX(0);
					}
				});
				currAction = Actions.sequence(action, action2, action3);
			} else {
				action =Fx.moveBy(distance, 0, 0.4f, Interpolation.circleOut);
				action2 =Fx.run(new Runnable() {					
					@Override
					public void run() {
					}
				});
				currAction = Actions.sequence(action, action2);
			}
		} else {
			G.print("-(contentPanel.getWidth()-getWidth())",-(contentPanel.getWidth()-getWidth()));
			float targetX = contentPanel.getX() + distance;
			// The leftmost x keeps the content's right end at the panel's right edge: content 1000
			// wide in a 400-wide panel gives -600, so a move reaching -600 or below goes to -800
			// and back to -600.
			final float leftBorder = -(contentPanel.getWidth()-getWidth());
			if (targetX<=leftBorder){
				targetX = leftBorder-200;
				action = Fx.moveTo(targetX, 0, 0.2f, Interpolation.circleOut);
				action2 =Fx.moveBy(200, 0, 0.2f, Interpolation.circle);
				action3 =Fx.run(new Runnable() {					
					@Override
					public void run() {
						contentPanel.setX(leftBorder);
					}
				});
				currAction = Actions.sequence(action, action2, action3);
			} else {
				action =Fx.moveBy(distance, 0, 0.4f, Interpolation.circleOut);
				action2 =Fx.run(new Runnable() {					
					@Override
					public void run() {
					}
				});
				currAction = Actions.sequence(action, action2);
			}
		}
		contentPanel.addAction(currAction);
	}

}
