/*
 * Shows a seven-day reward calendar on the login background. display() builds seven GiftItem tiles
 * inside the inner panel, and each tile reads G.playData to choose its lock and taken badges. A
 * reward is claimed either by tapping an unlocked tile or by the bottom button, which picks the
 * lowest unlocked day not yet taken. Both paths mark the day taken, rebuild the tiles, start the
 * FlyItem through give() and then save playData. buyDlg is shared by both paths and is created at
 * most once per scene.
 */
package com.jalnetor.game.scene;

import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.G;
import com.jalnetor.game.ui.FlyItem;
import com.jalnetor.game.ui.dialog.LimitTimeGiftDialog;

import fx.core.FxScene;
import fx.core.FxWindow;
import fx.core.ui.ButtonListener;
import fx.core.ui.FxWidget;

public class SevenDayGiftBagScene extends FxScene {

	/**
	 * One calendar tile. It reads playData only while it is built, so display() must rebuild the
	 * tiles after playData changes.
	 */
	public class GiftItem extends FxWidget {
		/**
		 * day is 1-based. It picks the icon, the reward and the playData entries for that day.
		 */
		public GiftItem(final int day) {
			super("ui/7day/");
			setBoundsAs(addWidget("panel"));
			addListener(new ButtonListener(this) {
				@Override
				public void run() {
					// Taps on locked or already-taken days do nothing. The day is marked taken
					// before display() so that the rebuilt tiles show the taken badge.
					if (G.playData.is7dayGiftbagUnlocked(day)) {
						if (!G.playData.is7dayGiftbagTaken(day)) {
							G.playData.set7dayGiftbagTaken(day);
							display();
							give(day);
							G.playData.save();
						}
					}
				}
			});
			// A day outside 1 to 7 matches no case and gets no icon.
			switch (day) {
				case 1:
					addWidget("coin").left(10).top(0);
					break;
				case 2:
					addWidget("gem").left(10).top(0);
					break;
				case 3:
					addWidget("both").left(10).top(0);
					break;
				case 4:
					addWidget("/ui/hud/btn_skill_freeze").left(10).top(10);
					break;
				case 5:
					addWidget("/ui/hud/btn_skill_nuke").left(10).top(10);
					break;
				case 6:
					addWidget("/ui/hud/btn_skill_rapidshoot").left(10).top(10);
					break;
				case 7:
					addWidget("giftbag2").left(0).top(0);
					break;
			}
			if (!G.playData.is7dayGiftbagUnlocked(day)) {
				addWidget("/ui/lock").rightUpperCorner();
			}

			// The taken badge replaces the day label in the lower right corner, so a locked tile
			// shows both the lock and its day label.
			boolean taken = G.playData.is7dayGiftbagTaken(day);
			if (taken) {
				addWidget("taken").rightLowerCorner();
			} else {
				addWidget("day" + day).rightLowerCorner();
			}
		}

		/**
		 * Only maps a day to a FlyItem and shows it on the scene stage. It never touches playData,
		 * so callers must mark the day taken and save.
		 */
		protected void give(int day) {
			FlyItem item = null;
			switch (day) {
				case 1:
					item = new FlyItem(0, 200, 0);
					break;
				case 2:
					item = new FlyItem(4, 1, 0);
					break;
				case 3:
					item = new FlyItem(4, 2, 0);
					break;
				case 4:
					item = new FlyItem(3, 1, 0);
					break;
				case 5:
					item = new FlyItem(1, 1, 0);
					break;
				case 6:
					item = new FlyItem(2, 1, 0);
					break;
				case 7:
					item = new FlyItem(2, 5, 0);
					break;
			}
			if (item != null) {
				// When the animation calls back and playData reports no gift bag, a purchase
				// dialog is built if none exists. The scene switches to the main menu as soon as
				// the dialog is created, and each dialog outcome also switches to it.
				item.callback = new Runnable() {

					@Override
					public void run() {
						if (!G.playData.has7DayGiftbag()) {
							if (null == buyDlg) {
								buyDlg = new LimitTimeGiftDialog("015");
								G.app.switchScene(new MainMenuScene());
								buyDlg.okCallback(new Runnable() {
									@Override
									public void run() {
										G.app.switchScene(new MainMenuScene());
									}
								});
								buyDlg.cancelCallback(new Runnable() {
									@Override
									public void run() {
										G.app.switchScene(new MainMenuScene());
									}
								});
								buyDlg.errorCallback(new Runnable() {
									@Override
									public void run() {
										G.app.switchScene(new MainMenuScene());
									}
								});
							}
						}
					}
				};
				item.show(stage);
			}
		}
	}

	/**
	 * Holds tiles in day order, so index i is day i + 1.
	 */
	private Array<GiftItem> giftList = new Array<GiftItem>();
	private LimitTimeGiftDialog buyDlg;
	private FxWidget panel;
	private FxWidget innerPanel;
	private FxWidget title;

	public SevenDayGiftBagScene() {
		setBackground("login.png");
		panel = new FxWindow("ui/7day", stage)
				.addWidget("/ui/bg", 0, 0)
				.centralizeX()
				.bottom(10);
		title = panel.addWidget("/ui/title").centralizeX().top(-47);
		title.addImage("txt_title", 110, 45);

		innerPanel = panel.addWidget("/ui/inner_panel");
		innerPanel.centralize();

		panel.addWidget("giftbag", 0, 0).leftUpperCorner(10, -50);

		panel.addWidget("giftbag2", 0, 0).rightLowerCorner(10, 10);

		panel.addButton("/ui/dialog2/click", new Runnable() {
			@Override
			public void run() {
				// claim the first unlocked gift that has not been taken yet
				for (int i = 1; i <= 7; i++) {
					if (G.playData.is7dayGiftbagUnlocked(i)) {
						if (G.playData.is7dayGiftbagTaken(i)) {
							continue;
						} else {
							G.playData.set7dayGiftbagTaken(i);
							display();
							// display() has just replaced the list, so this call reaches the
							// freshly built tile for day i.
							giftList.get(i - 1).give(i);
							G.playData.save();
							return;
						}
					}
				}
				// Reached only when no unlocked day is left to claim. The dialog is built only if
				// none exists yet.
				if (null == buyDlg) {
					buyDlg = new LimitTimeGiftDialog("015");
					buyDlg.okCallback(new Runnable() {
						@Override
						public void run() {
							G.app.switchScene(new MainMenuScene());
						}
					});
					buyDlg.cancelCallback(new Runnable() {
						@Override
						public void run() {
							G.app.switchScene(new MainMenuScene());
						}
					});
					buyDlg.errorCallback(new Runnable() {
						@Override
						public void run() {
							G.app.switchScene(new MainMenuScene());
						}
					});
				}
			}
		}).centralizeX().bottom(15);

		display();
	}

	/**
	 * Removes the old tiles before rebuilding, so repeated calls never stack duplicate tiles.
	 */
	private void display() {
		for (int i = 0; i < giftList.size; i++) {
			giftList.get(i).remove();
		}
		giftList.clear();
		
		float initX = 10;
		float initY = 136;
		float spanX = 148;
		float spanY = 120;
		float numPerLines = 4;
		// Lays out four tiles per row, with rows going downward from y 136. For example, i = 5
		// gives column 5 % 4 = 1, so x = 148 + 10 = 158, and row (int)(5 / 4) = 1, so y = 136 -
		// 120 = 16.
		for (int i = 0; i < 7; i++) {
			GiftItem giftItem = new GiftItem(i + 1);
			giftItem.setX(i % numPerLines * spanX + initX);
			giftItem.setY(initY - (int) (i / numPerLines) * spanY);
			innerPanel.addWidget(giftItem);
			giftList.add(giftItem);
		}
	}
}
