/*
 * Drives GameApp through create and render calls on a headless libGDX setup. The tests check that
 * the logo leads through startup to the main menu, and that back and home raise an exit dialog.
 * Class setup swaps Gdx.app for a proxy that records exit instead of forwarding it. Afterwards the
 * saved application, graphics and input are put back. Taps reach the game through Ui.input at a
 * dialog button's screen position.
 */
package com.jalnetor.game;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.scene.LogoScene;
import com.jalnetor.game.scene.MainMenuScene;

import fx.core.ui.FxDialog;

/** The game as the launcher starts it: an 800x480 window, 0.1 s frames, keys through the app's input. */
public class GameAppTest {

	private static Application realApp;
	private static Graphics realGraphics;
	private static Input realInput;
	private static boolean exited;

	@BeforeClass
	public static void window() {
		Headless.start();
		// Saved before Ui.window runs, so restore can reinstate them after the class.
		realApp = Gdx.app;
		realGraphics = Gdx.graphics;
		realInput = Gdx.input;
		Ui.window();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, (proxy, method, args) -> {
					if (method.getName().equals("exit"))
						return exited = true;
					return method.invoke(realApp, args);
				});
	}

	@AfterClass
	public static void restore() {
		Gdx.app = realApp;
		Gdx.graphics = realGraphics;
		Gdx.input = realInput;
	}

	private static void frames(GameApp app, int n) {
		for (int i = 0; i < n; i++)
			app.render();
	}

	@Test
	public void logoStartsTheGameAndOpensTheMainMenu() {
		// Deleting the save makes startup build a fresh one, and the 200 coins checked below rely
		// on that.
		Gdx.files.external("playData.txt").delete();
		GameApp app = new GameApp();
		app.create();
		assertSame(app, G.app);
		assertTrue(app.getScene() instanceof LogoScene);
		// Twelve renders of 0.1 s are 1.2 s, past the 1 s point where startup runs.
		frames(app, 12);
		// startup ran after 1 s: a fresh save, the first day's login counted, the managers built
		assertEquals(200, G.playData.coin);
		assertEquals(1, G.playData.sevendayGiftbagUnlocks);
		assertNotNull(G.snd);
		assertNotNull(G.guide);
		assertEquals("6", G.shopConfig.tokens[6][0]);
		frames(app, 20);
		assertTrue(app.getScene() instanceof MainMenuScene);
	}

	@Test
	public void backAndHomeAskBeforeExiting() {
		GameApp app = new GameApp();
		app.create();
		frames(app, 1);
		Stage stage = app.getScene().getStage();
		// Even after two BACK presses, only one dialog should be on the stage, as the count below
		// checks.
		Ui.input.keyDown(Keys.BACK);
		Ui.input.keyDown(Keys.BACK);
		frames(app, 2);
		assertEquals(1, dialogs(stage));
		tap(stage, 2); // cancel
		frames(app, 3);
		assertEquals(0, dialogs(stage));
		// Cancel must not reach the proxied exit.
		assertFalse(exited);

		Ui.input.keyDown(Keys.HOME);
		frames(app, 2);
		tap(stage, 1); // ok
		frames(app, 3);
		assertTrue(exited);
	}

	/**
	 * Counts only the stage root's direct children that are dialogs.
	 */
	private static int dialogs(Stage stage) {
		int n = 0;
		for (Actor a : stage.getActors())
			if (a instanceof FxDialog)
				n++;
		return n;
	}

	/** Touches the dialog's child (1 ok, 2 cancel) at its centre through the app's input processor. */
	private void tap(Stage stage, int child) {
		for (Actor a : stage.getActors())
			if (a instanceof FxDialog) {
				Actor btn = ((FxDialog) a).getChild(child);
				// The button's centre goes from local to stage to screen coordinates, because the
				// input processor takes screen positions.
				Vector2 p = stage.stageToScreenCoordinates(
						btn.localToStageCoordinates(new Vector2(btn.getWidth() / 2, btn.getHeight() / 2)));
				Ui.input.touchDown((int) p.x, (int) p.y, 0, 0);
				Ui.input.touchUp((int) p.x, (int) p.y, 0, 0);
			}
	}
}
