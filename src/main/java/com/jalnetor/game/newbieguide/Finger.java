/*
 * Shows the finger image with touch disabled and makes it bob vertically from act(). A timer flips
 * the direction at the end of each period and queues a sine moveBy, so each move undoes the one
 * before and the finger swings around its placed position. Swipe mode moves 370 units over 1.5 s;
 * every other mode moves 20 units over 0.5 s. pointDown and pointUp only set the rotation.
 */
package com.jalnetor.game.newbieguide;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import fx.core.ui.FxWidget;

public class Finger extends FxWidget {
	private boolean isSwipe;
	private boolean isPointDown;
	private boolean isPointUp;
	/**
	 * Starts at the swipe period, so the first act call with a positive delta already passes the
	 * threshold in every mode and motion begins at once.
	 */
	private float interval = 1.5f;
	/**
	 * Flipped before each move, so the first move goes toward negative y: -370 when swiping, -20
	 * otherwise.
	 */
	private int direction = 1;
	
	public Finger() {
		super("ui/newbieguide");
		setBoundsAs(addImage("finger"));
		setTouchable(Touchable.disabled);
	}
	
	public Finger swipe(boolean swipe) {
		this.isSwipe = swipe;
		return this;
	}
	
	public Finger pointDown(boolean down) {
		isPointDown = down;
		setRotation(120f);
		return this;
	}
	
	public Finger pointUp() {
		setRotation(300f);
		isPointUp = true;
		return this;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isSwipe) {
			interval += delta;
			if (interval > 1.5f) {
				interval = 0;
				direction = -direction;
				// Clearing any unfinished move first keeps two opposite moves from adding up. Each
				// move lasts exactly one period, so the finger is back at its start every two
				// periods.
				clearActions();
				addAction(Actions.moveBy(0, direction * 370, 1.5f, Interpolation.sine));
			}
		} else if (isPointDown) {
			interval += delta;
			if (interval > 0.5f) {
				interval = 0;
				direction = -direction;
				clearActions();
				addAction(Actions.moveBy(0, direction * 20, 0.5f, Interpolation.sine));
			}
		} else if (isPointUp) {
			interval += delta;
			if (interval > 0.5f) {
				interval = 0;
				direction = -direction;
				clearActions();
				addAction(Actions.moveBy(0, direction * 20, 0.5f, Interpolation.sine));
			}
		} else {
			interval += delta;
			if (interval > 0.5f) {
				interval = 0;
				direction = -direction;
				clearActions();
				addAction(Actions.moveBy(0, direction * 20, 0.5f, Interpolation.sine));
			}
		}
	}
}
