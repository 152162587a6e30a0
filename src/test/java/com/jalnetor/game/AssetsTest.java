package com.jalnetor.game;

import static com.jalnetor.game.Ui.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.object.ZhuliGiftBagDialog;
import com.jalnetor.game.object.pig.BossPig;
import com.jalnetor.game.scene.*;
import com.jalnetor.game.ui.FlyItem;
import com.jalnetor.game.ui.dialog.*;

import fx.core.ui.FxDialog;

/** Opens every scene and dialog as the game does; a file the game loads but does not ship fails it. */
public class AssetsTest {

	/** Sound files asked for that do not exist (headless audio reads none). */
	private static final Set<String> missingSounds = new TreeSet<>();

	@BeforeClass
	public static void start() {
		window();
		final Audio audio = Gdx.audio;
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class }, (p, m, a) -> {
			if (a != null && a[0] instanceof FileHandle && !((FileHandle) a[0]).exists())
				missingSounds.add(((FileHandle) a[0]).path());
			return m.invoke(audio, a);
		});
	}

	@Test
	public void everySceneFindsItsFiles() {
		newUser(); // the logo
		PlayData d = G.playData;
		d.coin = d.gem = 99999;
		d.set7dayGiftbagTaken(1);
		app.showExitDialog();
		open(new MainMenuScene());
		open(new SelectLevelScene());
		open(new ShopScene());
		open(new SevenDayGiftBagScene());
		new FlyItem(4, 1, 0).show(stage());
		GunShopScene shop = new GunShopScene();
		open(shop);
		shop.new GunPanel(1).upgradeAsUnlock(1);
		frames(1.2f);
		tap(find(NormalDialog.class, 0).btnOK); // the upgrade plays its animation
		assertEquals(2, d.gun1Level);

		// each background once, each gun firing at the waves
		d.gun2Level = d.gun3Level = 1;
		for (int bg = 0, seed = 0; bg < 3; seed++) {
			MathUtils.random.setSeed(seed);
			if (MathUtils.random(0, 2) == bg) {
				MathUtils.random.setSeed(seed);
				d.equipGun(++bg);
				GameScene game = new GameScene();
				game.initLevel(bg);
				open(game);
				G.touching = true;
				frames(6);
			}
		}
		G.touching = false;
		GameScene game = G.game;
		game.spawnMonsterAt(BossPig.class, 600, 200);
		game.nukeBomb();
		game.autoShoot();
		game.updateHitCombo(5);
		game.hud.showNewWave(3);
		game.hud.showReviveDialog();
		show(new ZhuliGiftBagDialog());
		show(new GunRewardDialog());
		new LimitTimeGiftDialog("015");
		game.winGame();
		frames(3);
		find(LuckySpinWindow.class, 0).remove();
		frames(2); // the result panel
		assertEquals("[]", missingSounds.toString());
	}

	private void show(FxDialog dlg) {
		stage().addActor(dlg);
		dlg.show();
		frames(0.2f);
	}
}
