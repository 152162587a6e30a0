package com.jalnetor.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

/** Starts the game in an 800x480 desktop window, with the billing stand-in as G.pay. */
public class DesktopLauncher {

	public static void main(String[] args) {
		G.pay = new DesktopPay();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game");
		config.setWindowedMode(800, 480);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public boolean closeRequested() {
				// Closing the window asks first, like BACK; the dialog exits on confirm.
				G.app.showExitDialog();
				return false;
			}
		});
		new Lwjgl3Application(new GameApp(), config);
	}
}
