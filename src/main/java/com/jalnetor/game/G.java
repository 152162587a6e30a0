package com.jalnetor.game;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.newbieguide.NewbieGuide;
import com.jalnetor.game.scene.GameScene;
import com.jalnetor.game.scene.GunShopScene;
import com.jalnetor.game.ui.dialog.BuyDialog;

import fx.core.Log;

/**
 * Globals shared by every scene. startup() fills the game's part once the application runs; pay is
 * handed in by the platform start.
 */
public class G {

	public static GameApp app;
	public static GameScene game;
	public static SoundManager snd;
	public static PlayData playData;
	public static Log log = new Log();
	public static IPay pay;
	public static NewbieGuide guide;
	/** Shop items by id 1..6: ID, NAME, TYPE, NUM, RMB, BONUS. */
	public static ConfigTable shopConfig;
	public static boolean touching;
	/** The touch point; GameScene turns it into stage coordinates. */
	public static Vector3 touchPos = new Vector3();
	public static boolean debugProfileOn;

	/** Pay id of the gift bag offered in the gun shop: 50 gems. */
	private static final String MIAOQIANG_PAY_ID = "011";
	private static volatile boolean startup;

	public static void print(String label, Object... values) {
		StringBuilder s = new StringBuilder(label).append(':');
		for (Object v : values)
			s.append(' ').append(v);
		System.out.println(s);
	}

	public static void startup() {
		playData = new PlayData();
		playData.load();
		playData.login();
		snd = new SoundManager();
		shopConfig = new ConfigTable("data/shop.txt");
		guide = new NewbieGuide();
		startup = true;
	}

	public static boolean isStartup() {
		return startup;
	}

	/**
	 * When no gun upgrade is affordable (and the guide is not waiting for one), the gun shop offers
	 * a gem gift bag; after buying it the shop opens again so its balances and buttons are current.
	 */
	public static void popMiaoqiangGiftBag(Stage stage) {
		if (guide.shouldGuideUpgrade() || playData.hasGunUpgrade())
			return;
		BuyDialog dlg = new BuyDialog(2, 50, MIAOQIANG_PAY_ID);
		stage.addActor(dlg);
		dlg.okCallback(new Runnable() {
			@Override
			public void run() {
				app.switchScene(new GunShopScene());
			}
		});
		dlg.show();
	}
}
