package com.jalnetor.game.object;

/**
 * The bullet table. A bullet id stands for a gun (1..3) at a level (1..3): id = (gun - 1) * 3 +
 * level - 1, so gun 1 fires ids 0..2, gun 2 ids 3..5 and gun 3 (rockets) ids 6..8. Level 0 is a
 * locked gun and has no bullet (-1).
 */
public class BulletConfig {

	/** Seconds between shots. */
	private static final float[] INTERVAL = { 0.25f, 0.22f, 0.18f, 0.2f, 0.17f, 0.14f, 0.6f, 0.5f, 0.4f };
	/** Coins each shot costs. */
	private static final int[] COIN_COST = { 1, 1, 1, 2, 2, 2, 4, 4, 5 };
	/** Units per second; a rocket starts at this speed and speeds up to 800. */
	private static final float[] SPEED = { 600, 650, 700, 700, 750, 800, 300, 350, 400 };
	/** How many pigs one bullet can hit. */
	private static final int[] LIFE = { 1, 1, 1, 1, 2, 2, 1, 1, 1 };
	private static final int[] DAMAGE = { 10, 14, 18, 22, 28, 35, 50, 70, 90 };
	/** Price of reaching this level (unlocking at level 1): type 1 coin, 2 gem. */
	private static final int[] UPGRADE_COST_TYPE = { 1, 1, 1, 2, 1, 2, 2, 1, 2 };
	private static final int[] UPGRADE_COST_NUM = { 0, 300, 2000, 20, 3000, 40, 50, 5000, 80 };
	/** Gun shop bars, in percent of a full bar. */
	private static final int[] BAR_DAMAGE = { 20, 30, 40, 45, 60, 75, 70, 85, 100 };
	private static final int[] BAR_SPEED = { 50, 60, 75, 60, 75, 100, 25, 35, 45 };
	private static final int[] BAR_COST = { 20, 20, 20, 40, 40, 40, 80, 80, 100 };

	public static int getBulletID(int gun, int level) {
		if (level <= 0)
			return -1;
		return (gun - 1) * 3 + level - 1;
	}

	public static float getInterval(int id) {
		return INTERVAL[id];
	}

	public static int getCoinCost(int id) {
		return COIN_COST[id];
	}

	public static float getSpeed(int id) {
		return SPEED[id];
	}

	public static int getLife(int id) {
		return LIFE[id];
	}

	public static int getDamage(int id) {
		return DAMAGE[id];
	}

	public static int getUpgradeCostType(int id) {
		return UPGRADE_COST_TYPE[id];
	}

	public static int getUpgradeCostNum(int id) {
		return UPGRADE_COST_NUM[id];
	}

	public static int getBarDamage(int id) {
		return BAR_DAMAGE[id];
	}

	public static int getBarSpeed(int id) {
		return BAR_SPEED[id];
	}

	public static int getBarCost(int id) {
		return BAR_COST[id];
	}
}
