/*
 * Counts bullet hits, misses and coins earned, and reports the hit rate as a whole percentage.
 */
package com.jalnetor.game;

public class Statics {
	public int bulletHits = 0;
	public int bulletMiss = 0;
	public int coinEarn = 0;
	
	public int bulletHitRate(){
		// 3 hits and 1 miss give 75; with no shots, 0/0f is NaN and the int cast gives 0.
		return (int) (bulletHits * 100f / (bulletMiss+bulletHits));
	}
	
	public void logBulletHit(int hits) {
		this.bulletHits += hits;
	}
	public void logBulletMiss(int misses) {
		this.bulletMiss += misses;
	}
	public void logCoinEarn(int num) {
		this.coinEarn += num;
	}

	public void dispose() {

	}

}
