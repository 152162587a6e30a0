package com.jalnetor.game.wave;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.G;
import com.jalnetor.game.object.pig.BossPig;
import com.jalnetor.game.object.pig.Pig;

import fx.core.Fx;
import fx.core.FxGroup;

/**
 * The waves of a level. A level has 3 to 6 waves, more and tougher pigs the higher it is, plus a
 * boss wave at the end when the play data says so. The next wave starts WAVE_GAP seconds after
 * the last one is spawned and cleared. The challenge level (-1) never finishes: each wave is as
 * hard as the level of its index.
 */
public class WaveManager {

	private static final int CHALLENGE_LEVEL = -1;
	private static final float WAVE_GAP = 1.5f;
	private FxGroup pigs;
	private int level;
	private int waveCount;
	private boolean hasBossWave;
	private int waveIndex;
	private int toSpawn;
	private int spawned;
	private float interval;
	private float spawnTime;
	private float gapTime;
	private float delayTime;
	private boolean justStartNewWave;

	public WaveManager(FxGroup pigs) {
		this.pigs = pigs;
	}

	public void config(int level) {
		this.level = level;
		hasBossWave = G.playData.shouldAddBossWave(level);
		waveCount = level == CHALLENGE_LEVEL ? Integer.MAX_VALUE : 3 + Math.min(level / 6, 3);
		if (hasBossWave)
			waveCount++;
		waveIndex = -1;
		toSpawn = 0;
		spawned = 0;
		delayTime = 0;
	}

	/** Pigs of the current wave get this hardness: the level, or in the challenge the wave index. */
	private int hardness() {
		return level == CHALLENGE_LEVEL ? waveIndex : level;
	}

	public void spawnMonsters(float delta, Group world) {
		justStartNewWave = false;
		if (delayTime > 0) {
			delayTime -= delta;
			return;
		}
		if (isFinished())
			return;
		if (spawned >= toSpawn) {
			if (pigs.aliveCount() > 0)
				return;
			gapTime += delta;
			if (waveIndex >= 0 && gapTime < WAVE_GAP)
				return;
			startWave();
		}
		spawnTime += delta;
		if (spawnTime >= interval) {
			spawnTime -= interval;
			spawnOne();
		}
	}

	private void startWave() {
		waveIndex++;
		justStartNewWave = true;
		gapTime = 0;
		spawned = 0;
		int h = hardness();
		toSpawn = Math.min(5 + h, 20);
		interval = Math.max(0.4f, 1.6f - h * 0.04f);
		if (isCurrBossWave())
			toSpawn = 1 + toSpawn / 2;
		// The first pig of a wave comes at once.
		spawnTime = interval;
	}

	private void spawnOne() {
		int h = hardness();
		float x = Fx.leftX + Fx.visibleWidth + 10;
		Pig pig;
		if (isCurrBossWave() && spawned == 0) {
			pig = G.game.spawnMonsterAt(BossPig.class, x, Fx.screenHeight / 2 - 60);
			pig.initLife(G.playData.getBossLife(level));
			pig.maxSpeed = 25;
			pig.coin = level < 10 ? 500 : 1000;
		} else {
			pig = G.game.spawnMonsterAt(Pig.class, x, MathUtils.random(40, Fx.screenHeight - 100));
			pig.initLife(20 + h * 8);
			pig.maxSpeed = Math.min(80 + h * 4, 200);
			pig.coin = 6 + Math.min(h / 6, 2);
		}
		spawned++;
	}

	public boolean isJustStartNewWave() {
		return justStartNewWave;
	}

	public boolean isCurrBossWave() {
		return hasBossWave && waveIndex == waveCount - 1;
	}

	public int getWaveIndex() {
		return waveIndex;
	}

	public int size() {
		return waveCount;
	}

	/** True once the last wave is wholly spawned; the challenge level never finishes. */
	public boolean isFinished() {
		return waveIndex == waveCount - 1 && spawned >= toSpawn;
	}

	/** Holds spawning for the given seconds. */
	public void delay(float seconds) {
		delayTime = seconds;
	}

	public void dispose() {
		pigs = null;
	}
}
