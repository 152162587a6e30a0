/*
 * Shop screen listing six bundles read from G.shopConfig. Rows 1 to 3 form the coin tab and rows 4
 * to 6 the gem tab, and setShopList swaps which set fills the scrolling inner panel. Tapping a
 * ShopItem opens a BuyDialog for its type and for num plus bonus, with a pay code chosen from the
 * item number; on OK the coin and gem bars refresh. A fling scrolls the panel by a fixed step, and
 * the back button returns to the main menu.
 */
package com.jalnetor.game.scene;

import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.G;
import com.jalnetor.game.ui.CoinBar;
import com.jalnetor.game.ui.GemBar;
import com.jalnetor.game.ui.dialog.BuyDialog;

import fx.core.FxScene;
import fx.core.FxWindow;
import fx.core.ui.ButtonListener;
import fx.core.ui.FxBitmapFont;
import fx.core.ui.FxScrollPanel;
import fx.core.ui.FxWidget;

public class ShopScene extends FxScene {
	public class ShopItem extends FxWidget {
		/**
		 * Column indexes into one row of G.shopConfig.tokens. ID and NAME are not read here.
		 */
		private static final int ID = 0;
		private static final int NAME = 1;
		private static final int TYPE = 2;
		private static final int NUM = 3;
		private static final int RMB = 4;
		private static final int BONUS = 5;
		private int id;
		private FxBitmapFont money;
		private FxBitmapFont coin;

		public ShopItem(int i) {
			super("ui/shop/");

			id = i;

			setBoundsAs(addWidget("panel"));

			addWidget("money").leftLowerCorner(6, 15);

			money = addBitmapFont("0", -1, 48, 23);

			// Items 1 to 3 show the coin icon and all others show the gem icon.
			addWidget(i <= 3 ? "coin" : "gem").leftLowerCorner(84, 15);
			coin = addBitmapFont("0000", -1, 126, 23);
			money.setText(getRMB(i) + "");
			coin.setText(getNum(i) + "");

			final String payID = getPayID(i);
			addListener(new ButtonListener(this) {
				@Override
				public void run() {
					// The amount granted is num plus bonus; for example, a row with num 100 and
					// bonus 20 asks for 120.
					BuyDialog dlg = new BuyDialog(getType(id), getNum(id)
							+ getBonus(id), payID);
					stage.addActor(dlg);
					dlg.okCallback(new Runnable() {

						@Override
						public void run() {
							// Both bars refresh because the purchase may be of either currency.
							coinBar.update();
							gemBar.update();
						}
					});
					dlg.show();
				}
			});

			switch (i) {
				case 1:
					addWidget("coin1").centralizeX().bottom(60);
					break;
				case 2:
					addWidget("coin2").centralizeX().bottom(60);
					break;
				case 3:
					addWidget("coin3").centralizeX().bottom(50);
					break;
				case 4:
					addWidget("gem1").centralizeX().bottom(60);
					break;
				case 5:
					addWidget("gem2").centralizeX().bottom(60);
					break;
				case 6:
					addWidget("gem3").centralizeX().bottom(60);
					break;
			}

			// The badge name is built from type and bonus; for example, type 1 with bonus 20 gives
			// give_coin_20, and any other type uses gem.
			if (getBonus(i) != 0) {
				addWidget(
						"give_"
								+ (getType(i) == 1 ? "coin" : "gem")
								+ "_"
								+ getBonus(i))
						.centralizeX().top(0);
			}
		}

		/**
		 * Item numbers 1 to 6 map to fixed pay codes, and any other number yields an empty code.
		 */
		private String getPayID(int i) {
			return i == 1 ? "005" : i == 2 ? "006" : i == 3 ? "007" : i == 4 ? "008" :
					i == 5 ? "009" : i == 6 ? "010" : "";
		}

		/**
		 * Each getter parses one cell of row id with Integer.parseInt, so a non-numeric cell
		 * throws NumberFormatException while the item is being built.
		 */
		public int getRMB(int id) {
			return Integer.parseInt(G.shopConfig.tokens[id][RMB]);
		}

		public int getType(int id) {
			return Integer.parseInt(G.shopConfig.tokens[id][TYPE]);
		}

		public int getNum(int id) {
			return Integer.parseInt(G.shopConfig.tokens[id][NUM]);
		}

		public int getBonus(int id) {
			return Integer.parseInt(G.shopConfig.tokens[id][BONUS]);
		}
	}

	/**
	 * Items are built once in the constructor and reused. Switching tabs only moves them in and
	 * out of the panel content.
	 */
	private Array<ShopItem> coinList = new Array<ShopItem>();
	private Array<ShopItem> gemList = new Array<ShopItem>();
	private CoinBar coinBar;
	private GemBar gemBar;
	private FxScrollPanel innerPanel;

	public ShopScene() {
		setBackground("login.png");
		FxWindow window = new FxWindow("ui/shop", stage);
		FxWidget panel = window
				.addWidget("/ui/bg", 0, 0).bottom(10)
				.centralizeX();
		panel.addWidget("/ui/title").centralizeX().top(-50)
				.addWidget("txt_title").centralize().translateY(20);

		window.addWidget("gift", 30, 322);

		panel.addButton("/ui/back", new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new MainMenuScene());
			}
		}).rightUpperCorner(-20, -20);

		coinBar = new CoinBar();
		window.addWidget(coinBar).leftLowerCorner(5, 5);

		gemBar = new GemBar();
		window.addWidget(gemBar).rightLowerCorner(5, 5);

		innerPanel = panel.addScrollPanel("/ui/inner_panel", 0, 0);
		innerPanel.setRightSpan(5);
		innerPanel.centralize();
		innerPanel.setMask();

		for (int i = 1; i <= 3; i++) {
			ShopItem item = new ShopItem(i);
			coinList.add(item);
		}

		for (int i = 4; i <= 6; i++) {
			ShopItem item = new ShopItem(i);
			gemList.add(item);
		}

		window.addButton("coin", new Runnable() {
			@Override
			public void run() {
				setShopList(coinList);
			}
		}).leftLowerCorner(180, 18);

		window.addButton("gem", new Runnable() {
			@Override
			public void run() {
				setShopList(gemList);
			}
		}).rightLowerCorner(180, 18);

		setShopList(coinList);
	}

	private void setShopList(Array<ShopItem> list) {
		// Clearing first keeps only the selected tab's items in the panel.
		innerPanel.clearContent();
		for (int i = 0; i < list.size; i++) {
			innerPanel.addToContent(list.get(i));
		}

		float initX = 5;
		float initY = 20;
		float span = 195;
		// Items sit in a single row, 195 apart and all at y 20; for example, index 2 lands at x =
		// 2 * 195 + 5 = 395.
		for (int i = 0; i < list.size; i++) {
			ShopItem item = list.get(i);
			item.setX(i * span + initX);
			item.setY(initY);
		}
	}

	/**
	 * A positive velocityX moves the panel by 584, and any other value, including zero, moves it
	 * by -584. The fling is always reported as handled.
	 */
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if (velocityX > 0) {
			innerPanel.move(584);
		} else {
			innerPanel.move(-584);
		}
		return true;
	}
}
