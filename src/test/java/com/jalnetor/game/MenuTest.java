/*
 * Plays the menus as a new player would, with one fresh save and main menu per test. Taps go
 * through real input, time passes in 0.1 s frames, and results are read from player data, the save
 * file or what the stage shows. hold and win speed up levels by keeping life full and hurting
 * every pig, so the tutorial test can step through levels 0 to 2 in order.
 */
package com.jalnetor.game;

import static com.jalnetor.game.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.newbieguide.Finger;
import com.jalnetor.game.object.pig.Pig;
import com.jalnetor.game.scene.GameScene;
import com.jalnetor.game.scene.GunShopScene;
import com.jalnetor.game.scene.LuckySpinWindow;
import com.jalnetor.game.scene.MainMenuScene;
import com.jalnetor.game.scene.SelectLevelScene;
import com.jalnetor.game.scene.SevenDayGiftBagScene.GiftItem;
import com.jalnetor.game.ui.GemBar;
import com.jalnetor.game.ui.dialog.BuyDialog;
import com.jalnetor.game.ui.dialog.CostDialog;
import com.jalnetor.game.ui.dialog.GunRewardDialog;
import com.jalnetor.game.ui.dialog.LimitTimeGiftDialog;
import com.jalnetor.game.ui.dialog.NormalDialog;

import fx.core.FxObject;
import fx.core.FxWindow;
import fx.core.ui.FxBitmapFont;
import fx.core.ui.FxButton;
import fx.core.ui.FxScrollPanel;

/** A new player's way through the main menu, level select, shops, gift bags and the tutorial. */
public class MenuTest {

	@BeforeClass
	public static void start() {
		window();
	}

	@Before
	public void mainMenu() {
		newUser();
		open(new MainMenuScene());
	}

	/** Main menu: 0 play, 1 shop, 2 seven-day gift bag, 3 music, 4 sound. Level select: 2 gun shop. */
	private static FxButton button(int i) {
		return find(FxButton.class, i);
	}

	/** The last button directly in the group (a gun panel's buy button, the gun shop's back). */
	private static FxButton last(Group group) {
		// Only direct children count and the last match wins; the result is null if the group has
		// no button.
		FxButton b = null;
		for (Actor a : group.getChildren())
			if (a instanceof FxButton)
				b = (FxButton) a;
		return b;
	}

	private static Group content() {
		// Child 1 of the first scroll panel is taken as the scrolled group that holds the items.
		return (Group) find(FxScrollPanel.class, 0).getChild(1);
	}

	private static void confirm(Class<? extends NormalDialog> type) {
		// The dialog gets a second before its OK is tapped.
		frames(1);
		tap(find(type, 0).btnOK);
	}

	private static int shown(Group bar) {
		// Counts the digits drawn by the bar's first font: 5 gems gives 1, and 66 gives 2.
		return find(bar, FxBitmapFont.class, 0).getChildren().size;
	}

	@Test
	public void musicAndSoundSwitchesSurviveARestart() {
		tap(button(3));
		tap(button(4));
		assertFalse(G.snd.canPlayMusic() || G.snd.canPlaySound());
		G.startup();
		assertFalse(G.snd.canPlayMusic() || G.snd.canPlaySound());
	}

	@Test
	public void gunShopSellsUpgradesAndGunsForTheirPrice() {
		G.playData.coin = 1000;
		G.playData.gem = 25;
		G.guide.guideToShopDone();
		tap(button(0));
		tap(button(2));
		FxWindow window = find(FxWindow.class, 0);
		tap(last(window));
		assertTrue(app.getScene() instanceof GunShopScene); // the guide waits for an upgrade
		Group gun1 = find(GunShopScene.GunPanel.class, 0), gun2 = find(GunShopScene.GunPanel.class, 1);

		tap(last(gun1));
		confirm(CostDialog.class);
		assertEquals(2, G.playData.gun1Level);
		// The first upgrade takes gun 1 from level 1 to level 2 for 300 coins, so 1000 becomes
		// 700.
		assertEquals(700, G.playData.coin);
		tap(last(gun2));
		confirm(CostDialog.class);
		assertEquals(1, G.playData.gun2Level);
		// Gun 2 costs 20 gems, taking 25 down to 5, and it is equipped on purchase.
		assertEquals(2, G.playData.equipedGun);
		assertEquals(1, shown(find(GemBar.class, 0))); // 5
		tap(last(find(GunShopScene.GunPanel.class, 2)));
		confirm(CostDialog.class);
		// With 5 gems gun 3 stays unbought and the gems stay; the not-enough dialog is confirmed
		// and gone.
		assertEquals(0, G.playData.gun3Level);
		assertEquals(5, G.playData.gem);
		confirm(NormalDialog.class); // not enough gems
		assertNull(find(NormalDialog.class, 0));

		tap(find(gun1, FxButton.class, 0));
		assertEquals(1, G.playData.equipedGun);
		tap(last(window));
		frames(0.1f);
		assertTrue(app.getScene() instanceof SelectLevelScene);
	}

	@Test
	public void shopTabsFlingAndBuyOnlyWhenPaid() {
		tap(button(1));
		tap(button(2)); // gem tab
		Actor item = content().getChild(1); // 60 + 6 gems
		float x = item.localToStageCoordinates(new Vector2()).x;
		app.getScene().fling(-1000, 0, 0);
		frames(0.2f);
		// The fling moves the content more than 100 px left within 0.2 s; another half second
		// passes before the tap.
		assertTrue(item.localToStageCoordinates(new Vector2()).x < x - 100);
		frames(0.5f);
		tap(item);
		confirm(BuyDialog.class);
		// Without approval the purchase pays nothing; after approveNextPay the same tap adds 66
		// gems.
		assertEquals(0, G.playData.gem);
		((DesktopPay) G.pay).approveNextPay();
		tap(item);
		confirm(BuyDialog.class);
		assertEquals(66, G.playData.gem);
		assertEquals(2, shown(find(GemBar.class, 0)));
	}

	@Test
	public void sevenDayGiftsAreTakenOnceThenTheOfferComes() {
		G.playData.sevendayGiftbagUnlocks = 2;
		tap(button(2));
		FxButton claim = button(0);
		tap(claim);
		// With two days unlocked, day 1 gives 400 coins and is saved as taken; tapping its item
		// again gives nothing, and the next claim takes day 2's gem.
		assertEquals(400, G.playData.coin);
		assertTrue(Gdx.files.external("playData.txt").readString().contains("sevendayGiftbagsTaken=1,0,0,"));
		tap(find(GiftItem.class, 0));
		assertEquals(400, G.playData.coin);
		tap(claim);
		assertEquals(1, G.playData.gem);
		frames(2);
		assertTrue(app.getScene() instanceof MainMenuScene);
		Actor menu = app.getScene().getStage().getRoot();
		confirm(LimitTimeGiftDialog.class); // unpaid
		frames(0.1f);
		// Confirming the unpaid offer replaces the stage root, and coins stay at 400.
		assertNotSame(menu, stage().getRoot());
		assertEquals(400, G.playData.coin);
	}

	private static void hold(float seconds) {
		// Refills life on each 0.1 s frame, so hold(28) plays some 280 frames without losing.
		for (float t = 0; t < seconds; t += 0.1f) {
			G.playData.currLife = G.playData.maxLife;
			frames(0.1f);
		}
	}

	/** Shoots every pig down until the lucky spin, closes it and waits for the result. */
	private static Group win() {
		for (int i = 0; i < 2000 && find(LuckySpinWindow.class, 0) == null; i++) {
			frames(0.1f);
			Array<FxObject> pigs = G.game.getMonsters().getMembers();
			for (int j = 0; pigs != null && j < pigs.size; j++)
				((Pig) pigs.get(j)).hurt(1000);
		}
		frames(1);
		tap(find(find(LuckySpinWindow.class, 0), FxButton.class, 1));
		frames(1.5f);
		return named("result");
	}

	@Test
	public void tutorialRunsThroughLevelsZeroToTwoTheGunShopAndLevelFour() {
		tap(button(0));
		assertNotNull(find(Finger.class, 0));
		tap(content().getChild(0));
		assertTrue(G.playData.guideForwardDone);
		frames(3.5f);
		// A 150 px drag left from (600, 240) moves the guide to step 3.
		drag(600, 240, -150);
		assertEquals(3, G.playData.guideStep);
		hold(28);
		tap(((GameScene) app.getScene()).hud.btnSkillNuke);
		assertEquals(4, G.playData.guideStep);
		tap(find(win(), FxButton.class, 3)); // next

		hold(47);
		tap(((GameScene) app.getScene()).hud.btnSkillFreeze);
		assertEquals(6, G.playData.guideStep);
		tap(find(win(), FxButton.class, 3));

		hold(27);
		tap(((GameScene) app.getScene()).hud.btnSkillRapidShoot);
		assertEquals(8, G.playData.guideStep);
		G.playData.coin = 300; // the first upgrade's price, about what three levels earn
		Group result = win();
		assertNotNull(find(Finger.class, 0)); // to the gun shop
		tap(find(result, FxButton.class, 2));
		frames(1);
		tap(last(find(GunShopScene.GunPanel.class, 0)));
		confirm(CostDialog.class);
		assertEquals(2, G.playData.gun1Level);
		G.playData.unlockLevels = 4; // level 3 played
		tap(last(find(FxWindow.class, 0)));
		tap(content().getChild(4));
		confirm(GunRewardDialog.class);
		assertEquals(1, G.playData.gun2Level);
		assertNotNull(named("ready"));
	}
}
