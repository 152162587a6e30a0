/*
 * Holds the player's lasting progress (currency, gun levels, per-level stars, settings, tutorial
 * flags and daily-login gift state) and stores it as key=value lines in an external text file.
 * load() splits the file into lines and hands each pair to load(key, value); when the file is
 * absent, loadInitIfNecessary() fills starter values instead. getSaveString() writes the same keys
 * that load(key, value) reads, so the two must change together. Every other method reads or
 * changes fields in memory only, and nothing reaches disk until save() is called.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.object.BulletConfig;

public class PlayData {

	/**
	 * Saved and loaded under the key "life", not "maxLife".
	 */
	public int maxLife = 6;
	/**
	 * Not part of the save string, so it returns to its default on each new instance.
	 */
	public int currLife = 6;
	public int coin = 0;
	public int gem = 0;
	public int gun1Level = 1;
	public int gun2Level = 0;
	public int gun3Level = 0;
	public int equipedGun = 1;
	public int unlockLevels = 0;
	public boolean canPlayMusic;
	public boolean canPlaySound;
	public int skill1Times = 0;
	public int skill2Times = 0;
	public int skill3Times = 0;
	public int guideStep = 0;
	public boolean guideToShopDone = false;
	public boolean guideUpgradeDone = false;
	public boolean guideForwardDone = false;
	/**
	 * Number of daily gift bags unlocked so far; login() raises it by one per counted day, up to
	 * 7.
	 */
	public int sevendayGiftbagUnlocks;
	public int freeSpinTimes;
	public boolean playLevel2 = false;
	private long lastLoginTime;
	private long currLoginTime;
	public boolean challengeUnlocked;
	
	
	/**
	 * Set only when the file has an "inited" key, which getSaveString() always writes.
	 */
	boolean inited = false;
	/**
	 * One entry per level holding a star count as text; an entry may be null or the text "null",
	 * and getStarsOfLevel reads both as 0.
	 */
	private String[] starsOfLevels;

	/**
	 * Entry i-1 is "1" once day i's gift bag has been taken.
	 */
	private String[] sevendayGiftbagsTaken = new String[7];
	/**
	 * Not saved, so it starts at 0 for each new instance; it counts the waves that must pass
	 * before another boss may appear.
	 */
	private int bossCooldown = 0;

	public void load() {
		FileHandle f = Gdx.files.external("playData.txt");
		if (f.exists()){
			String string = f.readString();
			String[] lines = string.split("\n");
			for (int i = 0; i < lines.length; i++) {
				// A line must split into exactly two parts: lines with no '=' or with more than
				// one '=' are skipped, and so is "levelStars=" with an empty value, because split
				// drops the trailing empty part.
				String[] params = lines[i].split("=");
				if (params.length==2){
					String key = params[0].trim();
					// Trimming also removes a trailing '\r' when the file has Windows line
					// endings.
					String value = params[1].trim();
					load(key, value);
				}
			}
		}else {
			// Runs only when there is no file, so a fresh install gets 200 coins, one use of each
			// skill and 36 zero-star levels.
			loadInitIfNecessary();
		}
		
		System.out.println("play data loaded.");
	}

	public void loadInitIfNecessary() {
		if (!inited){
			coin = 200;
			challengeUnlocked = true;

			canPlayMusic = true;
			canPlaySound = true;
			skill1Times = 1;
			skill2Times = 1;
			skill3Times = 1;
			
			starsOfLevels = new String[36];
			for (int i = 0; i < starsOfLevels.length; i++) {
				starsOfLevels[i] = "0";
			}
			sevendayGiftbagsTaken = new String[7];
			sevendayGiftbagsTaken[0] = "0";
			sevendayGiftbagsTaken[1] = "0";
			sevendayGiftbagsTaken[2] = "0";
			sevendayGiftbagsTaken[3] = "0";
			sevendayGiftbagsTaken[4] = "0";
			sevendayGiftbagsTaken[5] = "0";
			sevendayGiftbagsTaken[6] = "0";
		}
	}

	/**
	 * Unknown keys are ignored; a value that does not parse as a number throws
	 * NumberFormatException out of load().
	 */
	public void load(String key,String value){
		if (key.equals("inited"))
			inited = true;
		

		if (key.equals("life"))
			maxLife = Integer.parseInt(value);

		if (key.equals("coin"))
			coin = Integer.parseInt(value);

		if (key.equals("gem"))
			gem = Integer.parseInt(value);

		if (key.equals("gun1Level"))
			gun1Level = Integer.parseInt(value);

		if (key.equals("gun2Level"))
			gun2Level = Integer.parseInt(value);

		if (key.equals("gun3Level"))
			gun3Level = Integer.parseInt(value);

		if (key.equals("equipedGun"))
			equipedGun = Integer.parseInt(value);

		if (key.equals("unlockLevels"))
			unlockLevels = Integer.parseInt(value);
		
		if (key.equals("canPlayMusic"))
			canPlayMusic = Boolean.parseBoolean(value);
		
		if (key.equals("canPlaySound"))
			canPlaySound = Boolean.parseBoolean(value);
		
		if (key.equals("levelStars"))
			starsOfLevels = value.split(",");

		if (key.equals("sevendayGiftbagsTaken"))
			sevendayGiftbagsTaken = value.split(",");

		if (key.equals("skill1Times"))
			skill1Times = Integer.parseInt(value);
		
		if (key.equals("skill2Times"))
			skill2Times = Integer.parseInt(value);
		
		if (key.equals("skill3Times"))
			skill3Times = Integer.parseInt(value);
		
		if (key.equals("guideStep"))
			guideStep = Integer.parseInt(value);
		if (key.equals("guideToShopDone"))
			guideToShopDone = Boolean.parseBoolean(value);
		if (key.equals("guideUpgradeDone"))
			guideUpgradeDone = Boolean.parseBoolean(value);
		if (key.equals("guideForwardDone"))
			guideForwardDone = Boolean.parseBoolean(value);
		if (key.equals("currLoginTime"))
			currLoginTime = Long.parseLong(value);
		if (key.equals("lastLoginTime"))
			lastLoginTime = Long.parseLong(value);
		if (key.equals("sevendayGiftbagUnlocks"))
			sevendayGiftbagUnlocks = Integer.parseInt(value);
		if (key.equals("freeSpinTimes"))
			freeSpinTimes = Integer.parseInt(value);
		if (key.equals("playLevel2"))
			playLevel2 = Boolean.parseBoolean(value);
		if (key.equals("challengeUnlocked"))
			challengeUnlocked = Boolean.parseBoolean(value);
	}
	
	public String getSaveString(){
		String saveString = "";
		saveString += "inited=true\n";
		saveString += "life=" + maxLife + "\n";
		saveString += "coin=" + coin + "\n";
		saveString += "gem=" + gem + "\n";
		saveString += "gun1Level=" + gun1Level + "\n";
		saveString += "gun2Level=" + gun2Level + "\n";
		saveString += "gun3Level=" + gun3Level + "\n";
		saveString += "equipedGun=" + equipedGun + "\n";
		saveString += "unlockLevels=" + unlockLevels + "\n";
		saveString += "canPlayMusic=" + canPlayMusic + "\n";
		saveString += "canPlaySound=" + canPlaySound + "\n";
		// A null star array joins to an empty string, and an array created by setStarsOfLevel
		// joins its unset entries as "null", which getStarsOfLevel later reads as 0.
		saveString += "levelStars=" + join(starsOfLevels,",") + "\n";
		saveString += "sevendayGiftbagsTaken=" + join(sevendayGiftbagsTaken,",") + "\n";
		saveString += "skill1Times=" + skill1Times + "\n";
		saveString += "skill2Times=" + skill2Times + "\n";
		saveString += "skill3Times=" + skill3Times + "\n";
		
		saveString += "guideStep=" + guideStep + "\n";
		saveString += "guideToShopDone=" + guideToShopDone + "\n";
		saveString += "guideUpgradeDone=" + guideUpgradeDone + "\n";
		saveString += "guideForwardDone=" + guideForwardDone + "\n";
		saveString += "currLoginTime=" + currLoginTime + "\n";
		saveString += "lastLoginTime=" + lastLoginTime + "\n";
		saveString += "sevendayGiftbagUnlocks=" + sevendayGiftbagUnlocks + "\n";
		saveString += "freeSpinTimes=" + freeSpinTimes + "\n";
		saveString += "playLevel2=" + playLevel2 + "\n";
		saveString += "challengeUnlocked=" + challengeUnlocked + "\n";
		return saveString;
	}
	
	public void save() {
		FileHandle f = Gdx.files.external("playData.txt");
		f.writeString(getSaveString(), false);
		System.out.println("play data saved.");
	}

	public int getStarsOfLevel(int level) {
		// Level -1 always reports three stars.
		if (level == -1)
			return 3;
		if (starsOfLevels == null || starsOfLevels.length == 0 || level >= starsOfLevels.length || level <0)
			return 0;
		
		String s = starsOfLevels[level];
		if (s == null || s.equals("null"))
			s = "0";
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
			G.log.exception(e);
		}
		return i;
	}

	public void setStarsOfLevel(int level, int star) {
		if (starsOfLevels == null)
			starsOfLevels = new String[36];
		// Only a better score is kept: with 2 stored, setting 1 changes nothing and setting 3
		// stores "3".
		int oldStar = getStarsOfLevel(level);
		if (level < 36 && level >= 0 && star > oldStar){
			starsOfLevels[level] = "" + star;
		}
	}

	/**
	 * Produces the same text as String.join for non-null arrays, and returns an empty string for a
	 * null or empty one.
	 */
	private String join(String[] list, String joiner) {
		String s;
		if (list == null || list.length == 0)
			s = "";
		else if (list.length == 1) {
			s = list[0];
		} else {
			s = "";
			int i = 0;
			for (i = 0; i < list.length - 1; i++) {
				s += list[i] + joiner;
			}
			s += list[i];
		}
		return s;
	}
	
	/**
	 * Ids other than 1, 2 or 3 report level 0.
	 */
	public int getGunLevel(int id) {
		if (id == 1){
			return gun1Level;
		}else if (id == 2){
			return gun2Level;
		}else if (id == 3){
			return gun3Level;
		}else {
			return 0;
		}
	}

	/**
	 * Each call raises the gun by one level and stops at 3; any other id changes nothing.
	 */
	public void upgradeGun(int id) {
		if (id == 1){
			gun1Level++;
			if (gun1Level > 3){
				gun1Level = 3;
			}
		}
		if (id== 2){
			gun2Level++;
			if (gun2Level > 3){
				gun2Level = 3;
			}
		}
		if (id == 3){
			gun3Level++;
			if (gun3Level > 3){
				gun3Level = 3;
			}
		}
	}

	/**
	 * The id is not checked; an id outside 1 to 3 makes currentBulletID ask BulletConfig for level
	 * 0.
	 */
	public void equipGun(int id) {
		equipedGun  = id;
	}

	public int getCurrGunLevel(int id) {
		if (id == 1){
			return gun1Level;
		}else if (id == 2){
			return gun2Level;
		}else if (id == 3){
			return gun3Level;
		}else {
			return 0;
		}
	}
	
	public int currentBulletID() {
		int gunID = equipedGun;
		int gunLevel = getCurrGunLevel(gunID);
		return BulletConfig.getBulletID(gunID, gunLevel);
	}

	/**
	 * Type 1 is coins and type 2 is gems; the balance never goes below 0, so with 50 coins, cut(1,
	 * 80) leaves 0.
	 */
	public void cut(int type, int num) {
		if (type == 1){
			coin-=num;
			if (coin <= 0)
				coin = 0;
		}else if (type == 2){
			gem-=num;
			if (gem <= 0)
				gem = 0;
		}
	}

	/**
	 * No upper limit is applied, unlike the floor in cut(int, int).
	 */
	public void addMoney(int costType, int costNum) {
		if (costType == 1){
			coin += costNum;
		}else if (costType == 2){
			gem += costNum;
		}
	}

	public void addMoneyWithSound(int costType, int costNum) {
		if (costType == 1){
			coin += costNum;
			G.snd.playSound("sound/coin_collect.mp3");
		}else if (costType == 2){
			gem += costNum;
			G.snd.playSound("sound/get_gem.ogg");
		}
	}
	
	public int getMoney(int type) {
		if (type == 1){
			return coin;
		}else if (type == 2){
			return gem;
		}
		return 0;
	}

	public int getInt(String key) {
		if (key.equals("skill1Times"))
			return skill1Times;
		if (key.equals("skill2Times"))
			return skill2Times;
		if (key.equals("skill3Times"))
			return skill3Times;
		return 0;
		
	}

	/**
	 * Subtracts without clamping, so a skill count can drop below zero.
	 */
	public void cut(String key, int num) {
		if (key.equals("skill1Times"))
			skill1Times-=num;
		if (key.equals("skill2Times"))
			skill2Times-=num;
		if (key.equals("skill3Times"))
			skill3Times-=num;
	}

	/**
	 * Days are numbered 1 to 7; a missing array or a day outside that range counts as taken, so no
	 * gift is offered for it.
	 */
	public boolean is7dayGiftbagTaken(int i) {
		if (sevendayGiftbagsTaken == null)
			return true;
		if (i < 1 || i > 7)
			return true;
		return "1".equals(sevendayGiftbagsTaken[i-1]);
	}
	
	public void set7dayGiftbagTaken(int i){
		if (i < 1 || i > 7 || sevendayGiftbagsTaken == null)
			return;
		sevendayGiftbagsTaken[i-1] = "1";
	}

	public boolean has7DayGiftbag() {
		for (int i = 1; i <= 7; i++) {
			if (is7dayGiftbagUnlocked(i) && !is7dayGiftbagTaken(i))
				return true;
		}
		return false;
	}

	public boolean is7dayGiftbagUnlocked(int i) {
		// Day i is unlocked when i is at most sevendayGiftbagUnlocks; with 3 unlocks, days 1 to 3
		// are open.
		return i-1 < sevendayGiftbagUnlocks;
	}

	public void login() {
		// The threshold is 1000 * 3600 * 24 = 86,400,000 ms (one day) between counted logins.
		int msPerHour = 1000 * 3600;
		int hoursPerDay = 24;
		
		// currLoginTime changes on every call, but lastLoginTime moves only when a day is counted,
		// so the next unlock needs a full day after that moment.
		currLoginTime = System.currentTimeMillis();
		long interval = currLoginTime - lastLoginTime;
		// once enough time has passed since the last counted login, unlock the next gift bag and grant a free spin
		if (interval/msPerHour/hoursPerDay >= 1){
			lastLoginTime = currLoginTime;
			sevendayGiftbagUnlocks++;
			int maxDays = 7;
			sevendayGiftbagUnlocks = sevendayGiftbagUnlocks <= maxDays ? sevendayGiftbagUnlocks : maxDays;
			freeSpinTimes = 1;
		}
	}
	
	public boolean hasGunUpgrade() {
		// Gun 1 is only considered at level 2, while guns 2 and 3 are considered from level 0 to
		// 2; the price comes from the bullet of the next level.
		if (gun1Level > 1 && gun1Level < 3){
			int bulletId = BulletConfig.getBulletID(1, gun1Level + 1);
			int type = BulletConfig.getUpgradeCostType(bulletId);
			int num = BulletConfig.getUpgradeCostNum(bulletId);
			if (getMoney(type) >= num){
				return true;
			}
		}
		if (gun2Level >= 0 && gun2Level < 3){
			int bulletId = BulletConfig.getBulletID(2, gun2Level + 1);
			int type = BulletConfig.getUpgradeCostType(bulletId);
			int num = BulletConfig.getUpgradeCostNum(bulletId);
			if (getMoney(type) >= num){
				return true;
			}
		}
		if (gun3Level >= 0 && gun3Level < 3){
			int bulletId = BulletConfig.getBulletID(3, gun3Level + 1);
			int type = BulletConfig.getUpgradeCostType(bulletId);
			int num = BulletConfig.getUpgradeCostNum(bulletId);
			if (getMoney(type) >= num){
				return true;
			}
		}
		return false;
	}

	/**
	 * Changes state as it answers (playLevel2 and bossCooldown), so it should be called once per
	 * level start. The first play of level 2 always gets a boss.
	 */
	public boolean shouldAddBossWave(int level) {
		if (level < 2){
			return false;
		}else if (level == 2){
			if (playLevel2){
				return randomBoss();
			}else{
				playLevel2 = true;
				return forceBoss();
			}
		}else{
			return randomBoss();
		}
	}
	
	private boolean forceBoss() {
		bossCooldown = 2;
		return true;
	}
	
	/**
	 * After a boss the cooldown is 2, so the next two calls return false (2 to 1, then 1 to 0) and
	 * the third is a coin flip.
	 */
	private boolean randomBoss() {
		if (bossCooldown <=0 ){
			boolean should = MathUtils.randomBoolean();
			if (should)
				bossCooldown = 2;
			return should;
		}
		bossCooldown--;
		return false;
	}
	
	public int getBossLife(int level) {
		int[] lifes = new int[]{700,800,800,900,1350,1810,2280,2760,3250,3750,4260,4780,5310,5850,6400,6960,
				7530,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,
				8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110,8110};
		// The level is used directly as an index with no check; health rises from 700 at level 0
		// and stays at 8110 from level 17 on.
		return lifes[level];
	}
	
	public boolean challengeModeUnlocked(){
		// Also true once 18 or more levels are unlocked, read through the shared G.playData
		// instance.
		return challengeUnlocked || G.playData.unlockLevels>=18;
	}
}
