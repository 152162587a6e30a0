package com.jalnetor.game.scene;

import com.jalnetor.game.G;

import fx.core.FxScene;
import fx.core.FxWindow;
import fx.core.ui.FxButton;

/**
 * The title menu: play (level select), the coin/gem shop, the seven-day gift bag, and the music
 * and sound switches, which are kept in play data.
 */
public class MainMenuScene extends FxScene {
	private FxButton btnMusic;
	private FxButton btnSound;

	public MainMenuScene() {
		setBackground("login.png");
		FxWindow window = new FxWindow("ui/menu/", stage);
		window.addButton("btn_play", new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new SelectLevelScene());
			}
		}).centralizeX().bottom(200);
		window.addButton("btn_shop", new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new ShopScene());
			}
		}).centralizeX().bottom(120);
		window.addButton("/ui/7day/giftbag", new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new SevenDayGiftBagScene());
			}
		}).leftLowerCorner(20, 20);
		btnMusic = window.addButton("btn_music", new Runnable() {
			@Override
			public void run() {
				G.snd.toggleMusic();
				G.playData.save();
				showSwitches();
			}
		});
		btnMusic.rightLowerCorner(100, 20);
		btnSound = window.addButton("btn_sound", new Runnable() {
			@Override
			public void run() {
				G.snd.toggleSound();
				G.playData.save();
				showSwitches();
			}
		});
		btnSound.rightLowerCorner(20, 20);
		showSwitches();
		G.snd.switchMusic("sound/main.mp3");
	}

	/** A switch that is off is drawn grey. */
	private void showSwitches() {
		btnMusic.setGray(!G.snd.canPlayMusic());
		btnSound.setGray(!G.snd.canPlaySound());
	}
}
