/*
 * Drives a GameScene through whole rounds on a fresh save. Each test starts a level with play,
 * advances time in 0.1 s frames and taps HUD buttons, then checks the player data the overlay
 * changes. pig returns the first living monster so tests can watch it or hurt it.
 */
package com.jalnetor.game;

import static com.jalnetor.game.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.object.pig.Pig;
import com.jalnetor.game.scene.GameScene;
import com.jalnetor.game.scene.LuckySpinWindow;
import com.jalnetor.game.ui.dialog.CostDialog;

import fx.core.FxObject;
import fx.core.ui.FxButton;

/** The play screen's overlay as GameScene builds it: ready-go, skills, revive, win, spin and result. */
public class HudTest {
	private GameScene game;

	@BeforeClass
	public static void start() {
		window();
	}

	@Before
	public void tutorialDone() {
		newUser();
		// Step 8 is where MenuTest's tutorial stands after its third skill, so these levels start
		// beyond those guide steps.
		G.playData.guideStep = 8;
	}

	private void play(int level) {
		game = new GameScene();
		game.initLevel(level);
		open(game);
	}

	private Pig pig() {
		Array<FxObject> pigs = game.getMonsters().getMembers();
		// A null members list or no living member gives null; every member is taken to be a Pig.
		for (int i = 0; pigs != null && i < pigs.size; i++)
			if (pigs.get(i).alive)
				return (Pig) pigs.get(i);
		return null;
	}

	@Test
	public void readyThenGoThenPlay() {
		play(3);
		assertNotNull(named("ready"));
		// Ready is gone by 1.2 s and go by 2.5 s, after which a pig is alive.
		frames(1.2f);
		assertNull(named("ready"));
		assertNotNull(named("go"));
		frames(1.3f);
		assertNull(named("go"));
		assertNotNull(pig());
	}

	@Test
	public void skillsWorkWhileTheirCountsLast() {
		play(3);
		frames(3);
		Pig pig = pig();
		tap(game.hud.btnSkillFreeze);
		// A new player holds one use of each skill: each first tap leaves its count at 0, and the
		// last tap shows that an empty count stays at 0.
		assertEquals(0, G.playData.skill1Times);
		float x = pig.getX();
		frames(1);
		assertEquals(x, pig.getX(), 0.01f);

		tap(game.hud.btnSkillNuke);
		assertEquals(0, G.playData.skill2Times);
		assertFalse(pig.alive);

		tap(game.hud.btnSkillRapidShoot);
		assertEquals(0, G.playData.skill3Times);
		Pig target = game.spawnMonsterAt(Pig.class, 600, 240);
		frames(1);
		assertTrue(target.life < target.maxLife);

		tap(game.hud.btnSkillFreeze);
		assertEquals(0, G.playData.skill1Times);
	}

	@Test
	public void outOfLifeRevivesForGemsOrGivesUpToTheResult() {
		G.playData.gem = 2;
		play(0);
		frames(3);
		G.playData.currLife = 0;
		// Two tenths of a second let the game notice zero life and open the revive offer, which
		// costs the 2 gems set above.
		frames(0.2f);
		CostDialog revive = find(CostDialog.class, 0);
		frames(1);
		tap(revive.btnOK);
		assertEquals(G.playData.maxLife, G.playData.currLife);
		assertEquals(0, G.playData.gem);
		Pig pig = pig();
		float x = pig.getX();
		frames(1);
		// After a revive the pig stays put for a second.
		assertEquals(x, pig.getX(), 0.01f);

		G.playData.currLife = 0;
		frames(1.2f);
		tap(find(find(CostDialog.class, 0), FxButton.class, 1)); // give up
		frames(1.5f);
		assertNotNull(named("result"));
		assertNull(find(LuckySpinWindow.class, 0));
		assertEquals(0, G.playData.unlockLevels);
	}

	@Test
	public void clearingAllWavesSpinsThenShowsStarsAndGoesOn() {
		play(0);
		// At most 2000 frames of 0.1 s, which is 200 s of play; each pass hurts the first living
		// pig by 1000.
		for (int i = 0; i < 2000 && find(LuckySpinWindow.class, 0) == null; i++) {
			frames(0.1f);
			Pig pig = pig();
			if (pig != null)
				pig.hurt(1000);
		}
		assertEquals(1, G.playData.unlockLevels);
		LuckySpinWindow spin = find(LuckySpinWindow.class, 0);
		frames(1);
		tap(find(spin, FxButton.class, 0));
		assertEquals(0, G.playData.freeSpinTimes);
		frames(7);
		assertNull(spin.getParent());
		Group result = named("result");
		assertNotNull(result);
		assertEquals(3, G.playData.getStarsOfLevel(0));
		String saved = Gdx.files.external("playData.txt").readString();
		assertTrue(saved.contains("unlockLevels=1\n") && saved.contains("levelStars=3,") && saved.contains("freeSpinTimes=0"));

		tap(find(result, FxButton.class, 3)); // next
		frames(0.2f);
		assertNotSame(game, app.getScene());
		assertSame(G.game, app.getScene());
	}
}
