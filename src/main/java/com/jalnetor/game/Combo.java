package com.jalnetor.game;

/**
 * Counts kills in a row. The run lapses when no kill follows within LAPSE seconds.
 */
public class Combo {

	private static final float LAPSE = 2f;
	private int count;
	private float sinceLastHit;

	/** Adds hits to the run and returns the running count. */
	public int addHit(int hits) {
		count += hits;
		sinceLastHit = 0;
		return count;
	}

	public void update(float delta) {
		sinceLastHit += delta;
		if (sinceLastHit > LAPSE)
			count = 0;
	}

	public void dispose() {
	}
}
