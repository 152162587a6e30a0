/*
 * Runs the tutorial overlay as a step machine kept in G.playData.guideStep. start picks a step
 * from the level and the saved step. Each click step queues a delayed action that slides a HUD
 * skill button up into view, dims the screen with blockLayer, pauses the game and shows a Finger.
 * The matching *Done method advances the step, clears the visuals and unpauses. The swipe step
 * ends through the drag listener on blockLayer, which goes straight on to clickBomb. The shop,
 * upgrade and forward guides use separate boolean flags.
 */
package com.jalnetor.game.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.game.G;

import fx.core.ColorLayer;
import fx.core.Fx;
import fx.core.ui.FxWidget;

public class NewbieGuide extends FxWidget {
	/**
	 * Each step is followed by its _DONE value. start accepts either the preceding _DONE value or
	 * the step itself, so a step that was saved but not finished starts again.
	 */
	private static final int GUIDE_NONE = 0;
	private static final int GUIDE_SWIPE = 1;
	private static final int GUIDE_SWIPE_DONE = 2;
	private static final int GUIDE_CLICK_BOMB = 3;
	private static final int GUIDE_CLICK_BOMB_DONE = 4;
	private static final int GUIDE_CLICK_FREEZE = 5;
	private static final int GUIDE_CLICK_FREEZE_DONE = 6;
	private static final int GUIDE_CLICK_AUTO_SHOOT = 7;
	private static final int GUIDE_CLICK_AUTO_SHOOT_DONE = 8;

	/**
	 * Half-transparent black layer across the visible width. It is inserted just below this
	 * widget, so the guide visuals stay on top. During the swipe step it receives the drag.
	 */
	private ColorLayer blockLayer;
	/**
	 * The single pending delayed action. delayAct replaces it and removeGuide cancels it; the
	 * click steps assign it directly.
	 */
	private Action action;
	/**
	 * Captured in start, before any button is shifted; they are only printed.
	 */
	private float btn1Y;
	private float btn2Y;
	private float btn3Y;
	private FxWidget finger;
	private FxWidget line;
	private FxWidget text;

	public NewbieGuide() {
		path = "ui/hud/";
		setBoundsAsScreen();

		setTouchable(Touchable.childrenOnly);
		blockLayer = new ColorLayer(0, 0, 0, 0.5f);
		blockLayer.setBounds(Fx.leftX, 0, Fx.visibleWidth, Fx.screenHeight);
		blockLayer.addListener(new InputListener() {
			// Touch-down position, used for the drag threshold.
			private float orgX, orgY;
			private Timer.Task release;
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Cancelling the timer left by the last release keeps it from clearing G.touching
				// during this new touch.
				if (release != null)
					release.cancel();
				G.touching = true;
				orgX = x;
				orgY = y;
				return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (G.playData.guideStep == GUIDE_SWIPE) {
					// The drag returns early only while both axes moved under 30. A drag from
					// (100,100) to (120,135) passes, because y moved 35.
					if (Math.abs(x - orgX) < 30f && Math.abs(y - orgY) < 30) return;
					G.touching = true;
					// swipeDone moves the step off GUIDE_SWIPE, so further drags in the same touch
					// do nothing; clickBomb then sets GUIDE_CLICK_BOMB.
					swipeDone();
					clickBomb();
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// G.touching stays true for 3 seconds after each release, unless a new touch comes first.
				release = Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						G.touching = false;
					}
				}, 3f);
			}
		});
		setTouchable(Touchable.childrenOnly);
	}

	public void start(Stage stage, int level) {
		// Clears visuals and any pending action left by an earlier level.
		removeGuide();
		btn1Y = G.game.hud.btnSkillFreeze.getY();
		btn2Y = G.game.hud.btnSkillNuke.getY();
		btn3Y = G.game.hud.btnSkillRapidShoot.getY();

		if (level == 0) {
			// stage 1
			if (G.playData.guideStep == GUIDE_NONE || G.playData.guideStep == GUIDE_SWIPE) {
				stage.addActor(this);
				swipe();
			}

			if (G.playData.guideStep == GUIDE_SWIPE_DONE || G.playData.guideStep == GUIDE_CLICK_BOMB) {
				// Buttons are shifted down by 100 so that each click step can slide its own button
				// back up with moveBy(0, 100). Stage 2 leaves the nuke button in place, and stage
				// 3 only shifts rapid shoot.
				G.game.hud.btnSkillFreeze.translateY(-100);
				G.game.hud.btnSkillNuke.translateY(-100);
				G.game.hud.btnSkillRapidShoot.translateY(-100);
				stage.addActor(this);
				clickBomb();
			}
		}

		else if (level == 1) {
			// stage 2
			if (G.playData.guideStep == GUIDE_CLICK_BOMB_DONE || G.playData.guideStep == GUIDE_CLICK_FREEZE) {
				G.game.hud.btnSkillFreeze.translateY(-100);
				G.game.hud.btnSkillRapidShoot.translateY(-100);
				stage.addActor(this);
				clickFreeze();
			}
		}

		else if (level == 2) {
			// stage 3
			if (G.playData.guideStep == GUIDE_CLICK_FREEZE_DONE || G.playData.guideStep == GUIDE_CLICK_AUTO_SHOOT) {
				// Incremented every time the stage-3 guide starts, including when a saved
				// GUIDE_CLICK_AUTO_SHOOT step is resumed.
				G.playData.skill3Times ++;
				G.game.hud.btnSkillRapidShoot.translateY(-100);
				stage.addActor(this);
				clickAutoShoot();
			}
		}
	}

	private void addBlockScreen() {
		G.game.setPaused(true);
		// Requires this widget to have a parent already; every caller adds it to the stage first.
		getParent().addActorBefore(this, blockLayer);
	}

	private void removeBlockScreen() {
		G.game.setPaused(false);
		// Touch stays disabled after removal, and addBlockScreen does not restore it. The click
		// steps disable it themselves so that taps reach the HUD buttons.
		blockLayer.setTouchable(Touchable.disabled);
		blockLayer.remove();
	}

	/**
	 * Any earlier delayed runnable is dropped, so only the latest one fires.
	 */
	private void delayAct(float delay, final Runnable runnable) {
		if (action != null)
			removeAction(action);
		action = Actions.delay(delay, Actions.run(runnable));
		addAction(action);
	}

	public void removeGuide() {
		if (finger != null)
			finger.remove();
		if (line != null)
			line.remove();
		if (text != null)
			text.remove();
		if (action != null)
			removeAction(action);
		finger = null;
		line = null;
		text = null;
		action = null;
	}

	public void swipe() {
		G.log.event("GUIDE_SWIPE");
		G.playData.guideStep = GUIDE_SWIPE;
		G.game.hud.btnSkillFreeze.translateY(-100);
		G.game.hud.btnSkillNuke.translateY(-100);
		G.game.hud.btnSkillRapidShoot.translateY(-100);
		delayAct(3.0f, new Runnable() {
			@Override
			public void run() {
				// The swipe visuals are children of this widget and are placed from its edges.
				finger = addWidget(new Finger().swipe(true)).top(40).right(50);
				finger.setTouchable(Touchable.disabled);
				
				line = addWidget("/ui/newbieguide/line").centralizeY().right(210);
				line.setTouchable(Touchable.disabled);
				
				text = addWidget("/ui/newbieguide/text").top(100).right(250);
				text.setTouchable(Touchable.disabled);
				
				G.game.setPaused(true);
				addBlockScreen();
			}
		});
	}

	public void swipeDone() {
		G.log.event("GUIDE_SWIPE_DONE");
		G.playData.guideStep = GUIDE_SWIPE_DONE;
		removeGuide();
		removeBlockScreen();
		G.game.setPaused(false);
	}

	public void clickFreeze() {
		G.log.event("GUIDE_CLICK_FREEZE");
		G.print("btn1", btn1Y);
		G.print("btn2", btn2Y);
		G.print("btn3", btn3Y);
		G.playData.guideStep = GUIDE_CLICK_FREEZE;
		// Timeline: wait 45 s, slide the freeze button up over 1 s, wait 1 s more, then dim the
		// screen, pause and show the finger.
		action = Actions.sequence(Actions.delay(45), Actions.run(new Runnable() {
			@Override
			public void run() {
				G.game.hud.btnSkillFreeze.addAction(Actions.moveBy(0, 100, 1f));
			}
		}), Actions.delay(1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				addBlockScreen();
				blockLayer.setTouchable(Touchable.disabled);
				// Added to the stage, so it sits above both blockLayer and this widget;
				// removeGuide still removes it through the field.
				finger = new Finger().pointDown(true).bottom(150).left(150f);
				getStage().addActor(finger);
				G.game.setPaused(true);
			}
		}));
		addAction(action);
	}

	public void clickFreezeDone() {
		// The guard turns any call outside this step into a no-op, so a button handler can call it
		// on every tap.
		if (G.playData.guideStep == GUIDE_CLICK_FREEZE) {
			G.log.event("GUIDE_CLICK_FREEZE_DONE");
			G.playData.guideStep = GUIDE_CLICK_FREEZE_DONE;
			removeGuide();
			removeBlockScreen();
			G.game.setPaused(false);
		}
	}

	public void clickAutoShoot() {
		G.playData.guideStep = GUIDE_CLICK_AUTO_SHOOT;
		G.log.event("GUIDE_CLICK_AUTO_SHOOT");
		// The same timeline as clickFreeze, but with a 25 s wait and the rapid-shoot button.
		action = Actions.sequence(Actions.delay(25), Actions.run(new Runnable() {
			@Override
			public void run() {
				G.game.hud.btnSkillRapidShoot.addAction(Actions.moveBy(0, 100, 1f));
			}
		}), Actions.delay(1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				addBlockScreen();
				blockLayer.setTouchable(Touchable.disabled);
				finger = new Finger().pointDown(true).bottom(150).left(330f);
				getStage().addActor(finger);
				G.game.setPaused(true);
			}
		}));
		addAction(action);
	}

	public void clickAutoShootDone() {
		if (G.playData.guideStep == GUIDE_CLICK_AUTO_SHOOT) {
			G.log.event("GUIDE_CLICK_AUTO_SHOOT_DONE");
			G.playData.guideStep = GUIDE_CLICK_AUTO_SHOOT_DONE;
			removeGuide();
			removeBlockScreen();
			G.game.setPaused(false);
		}
	}

	public void clickBomb() {
		G.log.event("GUIDE_CLICK_BOMB");
		G.print("btn1", btn1Y);
		G.print("btn2", btn2Y);
		G.print("btn3", btn3Y);
		G.playData.guideStep = GUIDE_CLICK_BOMB;
		// The same timeline, with a 26 s wait and the nuke button.
		action = Actions.sequence(Actions.delay(26), Actions.run(new Runnable() {
			@Override
			public void run() {
				G.game.hud.btnSkillNuke.addAction(Actions.moveBy(0, 100, 1f));
			}
		}), Actions.delay(1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				addBlockScreen();
				blockLayer.setTouchable(Touchable.disabled);
				finger = new Finger().pointDown(true).bottom(150).left(240f);
				getStage().addActor(finger);
				G.game.setPaused(true);
			}
		}));
		addAction(action);
	}

	public void clickBombDone() {
		if (G.playData.guideStep == GUIDE_CLICK_BOMB) {
			G.log.event("GUIDE_CLICK_BOMB_DONE");
			G.playData.guideStep = GUIDE_CLICK_BOMB_DONE;
			removeGuide();
			removeBlockScreen();
			G.game.setPaused(false);
		}
	}

	// go to shop
	public void toGunShop(Stage stage) {
		G.log.event("GUIDE_TO_GUNSHOP");
		removeBlockScreen();
		removeGuide();
		// addWidget first parents the finger to this widget; stage.addActor then moves it to the
		// stage, because a libgdx actor can have only one parent.
		finger = addWidget(new Finger().pointDown(true)).bottom(180).left(380f);
		stage.addActor(finger);
	}

	public void upgrade(Stage stage) {
		G.log.event("GUIDE_UPGRADE_GUN");
		stage.addActor(this);
		delayAct(0.6f, new Runnable() {
			@Override
			public void run() {
				finger = addWidget(new Finger().pointDown(true)).bottom(150).left(250f);
				getStage().addActor(finger);
			}
		});
	}
	
	public boolean shouldGuideToShop() {
		return !G.playData.guideToShopDone;
	}
	
	public void guideToShopDone() {
		G.playData.guideToShopDone = true;
	}
	
	public boolean shouldGuideUpgrade() {
		// The upgrade guide is offered only after the shop guide has finished.
		return G.playData.guideToShopDone && ! G.playData.guideUpgradeDone;
	}
	
	public void guideUpgradeDone() {
		G.playData.guideUpgradeDone = true;
	}
	
	public boolean shouldGuideForward() {
		return !G.playData.guideForwardDone;
	}

	public void forward(Stage stage, Vector2 stagePosition) {
		G.log.event("GUIDE_FORWARD");
		removeGuide();
		finger = addWidget(new Finger().pointDown(true));
		// Offset from the given stage position: 100 right and 50 up.
		finger.setPosition(stagePosition.x + 100, stagePosition.y + 50);
		stage.addActor(finger);
	}

	public void forwardDone() {
		G.log.event("GUIDE_FORWARD_DONE");
		G.playData.guideForwardDone = true;
	}
	
	public boolean shouldGuideLeaveGunshop() {
		// True only for the exact starting loadout: gun 1 at level 2 and guns 2 and 3 at level 0,
		// after both earlier shop guides.
		return G.playData.guideToShopDone && G.playData.guideUpgradeDone && G.playData.gun1Level == 2 
				&& G.playData.gun2Level == 0 && G.playData.gun3Level == 0;
	}
	
	public void guideLeaveGunshop(Stage stage) {
		G.log.event("GUIDE_LEAVE_GUNSHOP");
		finger = new Finger();
		stage.addActor(finger);
		finger.bottom(350).right(0);
		((Finger)finger).pointUp();
	}

	public void clickNewWeapon(Stage stage, Vector2 stagePosition) {
		G.log.event("GUIDE_CLICK_NEW_WEAPON");
		stage.addActor(this);
		removeBlockScreen();
		removeGuide();
		finger = addWidget(new Finger());
		// Offset 187 right and 89 down from the given stage position.
		finger.setPosition(stagePosition.x + 187, stagePosition.y - 89);
		finger.setTouchable(Touchable.disabled);
		stage.addActor(finger);
		
		// Runs after this widget is on the stage, so the layer goes below it while the finger on
		// the stage stays above. This also pauses the game.
		addBlockScreen();
	}
	
	public void clickNewWeaponDone() {
		G.log.event("GUIDE_CLICK_NEW_WEAPON_DONE");
		// Does not unpause; removeBlockScreen handles that.
		removeGuide();
		removeBlockScreen();
	}
}
