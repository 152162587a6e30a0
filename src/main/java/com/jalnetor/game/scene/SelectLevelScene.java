/*
 * Builds the level select: a masked scroll panel holds one item per level, placed by its index on
 * pages of twelve, and a fling slides the panel by one PAGE_WIDTH. Items up to unlockLevels call
 * play, which settles the guide and hands a new GameScene to GameApp for the next frame. The
 * challenge button calls play with level -1.
 */
package com.jalnetor.game.scene;

import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.G;
import com.jalnetor.game.ui.CoinBar;
import com.jalnetor.game.ui.HUD;

import fx.core.FxScene;
import fx.core.FxWindow;
import fx.core.ui.ButtonListener;
import fx.core.ui.FxBitmapFont;
import fx.core.ui.FxScrollPanel;
import fx.core.ui.FxWidget;

/**
 * Levels in pages of twelve (flung sideways), playable up to unlockLevels and showing their stars;
 * the challenge mode once unlocked, the gun shop and back to the menu. The guide points a new
 * player at the first level.
 */
public class SelectLevelScene extends FxScene {
	/**
	 * Horizontal distance between pages; the item layout and fling both use it, so they stay in
	 * step.
	 */
	private static final int PAGE_WIDTH = 600;
	private FxScrollPanel innerPanel;

	public SelectLevelScene() {
		setBackground("login.png");
		FxWindow window = new FxWindow("ui/level/", stage);
		window.addWidget("/ui/title").centralizeX().top(5).addWidget("txt_title").centralize();
		window.addButton("/ui/back", new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new MainMenuScene());
			}
		}).rightUpperCorner(10, 10);

		innerPanel = window.addScrollPanel("/ui/inner_panel", 0, 0);
		// The content ends a whole number of pages wide, so flings stop on page edges.
		innerPanel.setRightSpan(23);
		innerPanel.centralizeX().top(85);
		innerPanel.setMask();
		FxWidget newest = null;
		for (int i = 0; i < HUD.LEVELS; i++) {
			FxWidget item = levelItem(i);
			innerPanel.addToContent(item);
			// Six items per row, the first six at y 140 and the next six at y 10; e.g. index 19 is
			// page 1, col 1, so x = 600 + 22 + 95 = 717 and y = 10.
			int page = i / 12;
			int col = i % 12 % 6;
			item.setPosition(page * PAGE_WIDTH + 22 + col * 95, i % 12 < 6 ? 140 : 10);
			// Clamped so that once every level is unlocked, the guide points at the last item.
			if (i == Math.min(G.playData.unlockLevels, HUD.LEVELS - 1))
				newest = item;
		}

		final boolean challenge = G.playData.challengeModeUnlocked();
		window.addButton("btn_challenge", new Runnable() {
			@Override
			public void run() {
				if (challenge)
					play(-1);
			}
		}).left(90).bottom(60).setGray(!challenge);
		window.addButton("/ui/btn_gunshop", new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new GunShopScene());
			}
		}).centralizeX().bottom(60);

		if (G.guide.shouldGuideForward())
			G.guide.forward(stage, newest.localToStageCoordinates(new Vector2()));
		G.snd.switchMusic("sound/main.mp3");
	}

	private FxWidget levelItem(final int level) {
		FxWidget item = new FxWidget("ui/level/");
		item.setSize(80, 108);
		FxWidget bg = item.addWidget("level_bg", 0, 28);
		// The index is zero-based, but the number shown is level + 1.
		FxBitmapFont num = CoinBar.digits(bg, "" + (level + 1), 0, 30);
		num.setX((bg.getWidth() - num.getWidth()) / 2);
		int stars = G.playData.getStarsOfLevel(level);
		for (int i = 0; i < 3; i++) {
			FxWidget star = item.addWidget("/ui/star", 4 + i * 26, 0);
			star.setScale(0.4f);
			star.setGray(i >= stars);
		}
		// Locked only when the index is past unlockLevels, so index unlockLevels itself is
		// playable.
		if (level > G.playData.unlockLevels) {
			item.setGray(true);
			item.addWidget("/ui/lock").rightUpperCorner();
		} else {
			item.addListener(new ButtonListener(item) {
				@Override
				public void run() {
					play(level);
				}
			});
		}
		return item;
	}

	private void play(int level) {
		// The forward step counts as done only while the guide waits for it; any guide shown is
		// removed either way.
		if (G.guide.shouldGuideForward())
			G.guide.forwardDone();
		G.guide.removeGuide();
		GameScene game = new GameScene();
		game.initLevel(level);
		G.app.switchScene(game);
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Only the sign of velocityX counts: any fling, even a vertical one with velocityX 0,
		// moves one page, and 0 moves by -PAGE_WIDTH.
		innerPanel.move(velocityX > 0 ? PAGE_WIDTH : -PAGE_WIDTH);
		return true;
	}
}
