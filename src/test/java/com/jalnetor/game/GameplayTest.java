/*
 * Runs GameScene levels headlessly without the application loop. run steps the scene's update and
 * the stage's act in fixed 0.05 s frames. touch sets the aim that the mocked input reports, then
 * calls the scene's touchDown directly. Before each test the save is deleted and G.startup
 * rebuilds the play data. Class setup replaces GL, graphics and input with stubs and installs
 * DesktopPay, so that gift-bag payments can be approved. Results are read from G.playData and the
 * scene's stat counters.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.object.RocketBullet;
import com.jalnetor.game.object.ZhuliGiftBagDialog;
import com.jalnetor.game.object.pig.BossPig;
import com.jalnetor.game.object.pig.Pig;
import com.jalnetor.game.scene.GameScene;
import com.jalnetor.game.scene.GunShopScene;
import com.jalnetor.game.ui.dialog.BuyDialog;

import fx.core.FxObject;
import fx.core.ui.Background;

/** Playing a level through GameScene as the game builds it: waves, pigs, guns, coins, combos. */
public class GameplayTest {

	/**
	 * Because loops compare against this step, run(FRAME) takes exactly one frame.
	 */
	private static final float FRAME = 0.05f;
	/** Where the player touches, in stage coordinates (the window is 800x480 like the stage). */
	private static float aimX, aimY;
	/**
	 * Kept so that end can dispose whichever scene the test built.
	 */
	private GameScene game;

	@BeforeClass
	public static void app() {
		Headless.start();
		// Shader and program handles must be non-zero for SpriteBatch to take them as built.
		final GL20 gl = Gdx.gl;
		// Every GL call other than shader and program creation goes to the headless GL saved just
		// above.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> method.getName().matches("glCreate(Shader|Program)") ? (Object) 1
						: method.invoke(gl, args));
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public int getX() {
				return (int) aimX;
			}

			@Override
			public int getY() {
				// Screen y grows downward, so aimY 470 on the stage reads as screen y 10.
				return (int) (480 - aimY);
			}
		};
		G.pay = new DesktopPay();
	}

	@Before
	public void newUser() {
		Gdx.files.external("playData.txt").delete();
		// With the save deleted, startup gives a fresh player with 200 coins and 6 lives, which
		// the tests below count from.
		G.startup();
		G.playData.guideStep = 8; // the tutorial is done
		G.touching = false;
	}

	@After
	public void end() {
		// Cleared again, so a held touch cannot carry into the next test.
		G.touching = false;
		if (game != null)
			game.dispose();
	}

	private GameScene play(int level) {
		game = new GameScene();
		game.initLevel(level);
		return game;
	}

	/** Frames as the application runs them. */
	private void run(float seconds) {
		// Takes about seconds / FRAME steps, e.g. 20 for run(1); float rounding can add one more.
		for (float t = 0; t < seconds; t += FRAME) {
			game.update(FRAME);
			game.stage.act(FRAME);
		}
	}

	private void touch(float x, float y) {
		aimX = x;
		aimY = y;
		// The scene is called directly with a null event, skipping the stage's hit testing.
		game.touchDown(null, x, y, 0, 0);
	}

	private Pig firstPig() {
		// Gives the first member still flagged exists, or null when there is none.
		for (FxObject o : game.getMonsters().getMembers())
			if (o.exists)
				return (Pig) o;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Group group, Class<T> type) {
		// Searches only direct children, not nested groups.
		for (Actor a : group.getChildren())
			if (type.isInstance(a))
				return (T) a;
		return null;
	}

	/** A tap on the button, as the stage passes one; its action runs 0.1 s later. */
	private static void click(Actor button) {
		Stage stage = button.getStage();
		// touchDown and then touchUp are fired straight at the button, so its position does not
		// matter.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStage(stage);
			button.fire(e);
		}
		// Three 0.1 s acts cover the button's delayed action with a margin.
		for (int i = 0; i < 3; i++)
			stage.act(0.1f);
	}

	@Test
	public void wavesFlyInAndAPassingPigCostsLifeAndFlashesHurt() {
		play(0);
		run(3);
		Pig pig = firstPig();
		assertNotNull(pig);
		// After 3 s the first pig is already inside the 800-wide screen.
		assertTrue(pig.getX() < 800);
		Background hurt = null; // the last background: GameScene's hurt image
		for (Actor a : game.stage.getRoot().getChildren())
			if (a instanceof Background)
				hurt = (Background) a;
		// Waits up to 400 frames (20 s) for a pig to pass, stopping as soon as life drops from 6.
		for (int i = 0; i < 400 && G.playData.currLife == 6; i++)
			run(FRAME);
		assertEquals(5, G.playData.currLife);
		// The hurt image is still mostly opaque right after the hit.
		assertTrue(hurt.getAlpha() > 0.5f);
	}

	@Test
	public void touchFiresAtCoinCostHitsKillAndMissesCount() {
		play(0);
		touch(700, 470);
		run(1);
		// From 200 coins with at most 1 bonus, a bound of 198 means at least three shots were
		// fired in that second.
		assertTrue(G.playData.coin <= 200 + 1 - 3); // 1 coin a shot, one bonus coin a second
		G.touching = false;
		run(2);
		// The shots at the empty corner are counted as misses.
		assertTrue(game.stat.bulletMiss > 0);

		Pig pig = game.spawnMonsterAt(Pig.class, 500, 240);
		touch(pig.getX() + 20, pig.getY() + 20);
		// The aim follows the moving pig each frame, for up to 100 frames (5 s).
		for (int i = 0; i < 100 && pig.alive; i++) {
			aimX = pig.getX() + 20;
			aimY = pig.getY() + 20;
			run(FRAME);
		}
		assertFalse(pig.alive);
		assertTrue(game.stat.bulletHits >= 2);
		G.touching = false;
		// Dead pigs' coins fly to the counter and are added on arrival.
		int coin = G.playData.coin;
		int earned = game.stat.coinEarn;
		// Only the stage acts, for 80 frames (4 s), which gives the coins time to arrive.
		for (int i = 0; i < 80; i++)
			game.stage.act(FRAME);
		// Worth at least 6 coins, the one-pig payout seen in the combo test.
		assertTrue(earned >= 6);
		assertEquals(coin + earned, G.playData.coin);
	}

	@Test
	public void combosPayAtFiveAndTenAndLapseAfterAPause() {
		play(0);
		for (int i = 0; i < 10; i++)
			game.spawnMonsterAt(Pig.class, 600, 200).hurt(1000);
		// Ten kills at 6 coins each, plus 20 at the fifth and 50 at the tenth: 60 + 20 + 50 = 130.
		assertEquals(10 * 6 + 20 + 50, game.stat.coinEarn);
		// Three seconds without a kill let the combo lapse, so five more kills add 5 × 6 + 20 for
		// a total of 180, with no 50.
		run(3);
		for (int i = 0; i < 5; i++)
			game.spawnMonsterAt(Pig.class, 600, 200).hurt(1000);
		assertEquals(130 + 5 * 6 + 20, game.stat.coinEarn);
	}

	@Test
	public void levelTwoBringsABossWaveAndClearingItWins() {
		G.playData.unlockLevels = 2;
		play(2);
		BossPig boss = null;
		// Up to 2000 frames (100 s). The first boss seen is only recorded on that frame and is
		// killed with the rest on the next one. The loop ends when winning raises unlockLevels.
		for (int i = 0; i < 2000 && G.playData.unlockLevels == 2; i++) {
			run(FRAME);
			if (G.playData.unlockLevels != 2)
				break;
			for (FxObject o : game.getMonsters().getMembers()) {
				if (o instanceof BossPig && o.alive && boss == null) {
					boss = (BossPig) o;
					assertEquals(800, boss.life);
				} else if (o.alive)
					((Pig) o).hurt(10000);
			}
		}
		assertNotNull(boss);
		// Winning level 2 unlocks level 3.
		assertEquals(3, G.playData.unlockLevels);
	}

	@Test
	public void challengeModeKeepsSendingTougherWaves() {
		play(-1);
		int firstLife = 0, lastLife = 0;
		// 2400 frames is 120 s. Each frame records the max life of the living pigs and kills them,
		// so the first and latest toughness can be compared.
		for (int i = 0; i < 2400; i++) {
			run(FRAME);
			for (FxObject o : game.getMonsters().getMembers()) {
				if (o.alive) {
					Pig pig = (Pig) o;
					lastLife = pig.maxLife;
					firstLife = firstLife == 0 ? lastLife : firstLife;
					pig.hurt(100000);
				}
			}
		}
		assertNotNull(game.getMonsters().getMembers()); // not won: the pigs are still in play
		assertEquals(20, firstLife);
		assertTrue(lastLife > 60);
	}

	@Test
	public void gunThreeFiresRocketsThatKill() {
		G.playData.gun3Level = 1;
		G.playData.equipGun(3);
		play(0);
		Pig pig = game.spawnMonsterAt(Pig.class, 400, 240);
		touch(pig.getX(), pig.getY());
		boolean rocketSeen = false;
		for (int i = 0; i < 100 && pig.alive; i++) {
			run(FRAME);
			// Rockets are searched for among worldLayer's direct children each frame.
			rocketSeen |= find(game.worldLayer, RocketBullet.class) != null;
		}
		assertTrue(rocketSeen);
		assertFalse(pig.alive);
		assertTrue(G.playData.coin <= 200 + 5 - 4); // a rocket costs 4; at most 5 bonus coins came
	}

	@Test
	public void runningOutOfCoinsOffersTheCoinGiftBagOncePerRunOut() {
		play(0);
		G.playData.coin = 0;
		// With 0 coins, touching should open the coin gift bag within 0.5 s.
		touch(700, 300);
		run(0.5f);
		ZhuliGiftBagDialog dlg = find(game.stage.getRoot(), ZhuliGiftBagDialog.class);
		assertNotNull(dlg);
		run(0.5f);
		dlg.remove(); // closed: unpaid
		run(2);
		// Staying at 0 coins after the dialog is closed must not offer it again.
		assertNull(find(game.stage.getRoot(), ZhuliGiftBagDialog.class));

		G.playData.coin = 20; // back in coins, then out again
		run(0.5f);
		G.playData.coin = 0;
		run(0.5f);
		dlg = find(game.stage.getRoot(), ZhuliGiftBagDialog.class);
		((DesktopPay) G.pay).approveNextPay();
		click(dlg.btnOK);
		assertEquals(1000, G.playData.coin);
	}

	@Test
	public void gunShopOffersTheGemGiftBagOnlyWhenNoUpgradeIsAffordable() {
		G.app = new GameApp();
		G.playData.gem = 20; // unlocks gun 2
		GunShopScene shop = new GunShopScene();
		// With an affordable upgrade, building the shop opens no buy dialog.
		assertNull(find(shop.stage.getRoot(), BuyDialog.class));
		shop.dispose();
		G.playData.gem = 0;
		shop = new GunShopScene();
		((DesktopPay) G.pay).approveNextPay();
		click(find(shop.stage.getRoot(), BuyDialog.class).btnOK);
		// The gem bag takes gems from 0 to 50.
		assertEquals(50, G.playData.gem);
		shop.dispose();
	}

	@Test
	public void aDailyLoginCountsOncePerDay() {
		PlayData data = new PlayData();
		long now = System.currentTimeMillis();
		// A login 2 h after the last one adds no unlock, while one 25 h after adds one unlock and
		// one free spin.
		data.load("lastLoginTime", "" + (now - 2 * 3600 * 1000L));
		data.login();
		assertEquals(0, data.sevendayGiftbagUnlocks);
		data.load("lastLoginTime", "" + (now - 25 * 3600 * 1000L));
		data.login();
		assertEquals(1, data.sevendayGiftbagUnlocks);
		assertEquals(1, data.freeSpinTimes);
	}

	@Test
	public void buildingTheSoundManagerPlaysNothing() {
		// An array, so the lambda can change the count.
		final int[] plays = { 0 };
		MockAudio audio = new MockAudio() {
			@Override
			public Sound newSound(FileHandle file) {
				return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
						(proxy, method, args) -> {
							if (method.getName().equals("play"))
								plays[0]++;
							// play returns a long id, so it gets 0, and every other call returns
							// null.
							return method.getReturnType() == long.class ? (Object) 0L : null;
						});
			}
		};
		com.badlogic.gdx.Audio old = Gdx.audio;
		Gdx.audio = audio;
		try {
			SoundManager snd = new SoundManager();
			// Building the manager plays nothing, and one playSound then plays exactly once.
			assertEquals(0, plays[0]);
			snd.playSound("sound/pig.mp3");
			assertEquals(1, plays[0]);
		} finally {
			Gdx.audio = old;
		}
	}
}
