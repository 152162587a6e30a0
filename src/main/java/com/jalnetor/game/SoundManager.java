/*
 * Loads short sounds and plays background music, reading the on/off settings from G.playData. Each
 * sound path gets one cached SoundPlayer that holds three copies of the sound and plays them in
 * turn, so a sound can overlap itself. One looping Music object is kept at a time and replaced
 * when the track changes.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Timer;

public class SoundManager {

	private String musicName;
	/**
	 * Keyed by asset path; getSound fills it on first use, so a path listed twice in the
	 * constructor still loads once.
	 */
	ArrayMap<String, SoundPlayer> sounds = new ArrayMap<String, SoundPlayer>();
	/**
	 * Shared by all SoundPlayers, so the 10 ms gap applies across every sound and not just per
	 * sound.
	 */
	long lastPlayTime = 0;
	int index = 0;
	
	public SoundManager(){
		getSound("sound/coin_collect.mp3");
		getSound("sound/scout.mp3");
		getSound("sound/win.mp3");
		getSound("sound/fail.mp3");
		getSound("sound/die.mp3");
		getSound("sound/explode.ogg");
		getSound("sound/balloon.mp3");
		getSound("sound/balloon.mp3");
		getSound("sound/freeze.mp3");
		getSound("sound/bubble.mp3");
		getSound("sound/ninja.mp3");
		getSound("sound/spaceship_pig_shoot.mp3");
		getSound("sound/pass.mp3");
		getSound("sound/gun_upgrade.mp3");
		getSound("sound/fight.mp3");
		getSound("sound/ready.ogg");
		getSound("sound/gun_upgrade.mp3");
		getSound("sound/da.mp3");
		getSound("sound/rocket_shoot.ogg");
		getSound("sound/reward.mp3");
		getSound("sound/explode.ogg");
		getSound("sound/coin.mp3");
		getSound("sound/button.mp3");
		getSound("sound/freeze_break.mp3");
		getSound("sound/pig.mp3");
		getSound("sound/combo.mp3");
		getSound("sound/gun_reload.mp3");
		getSound("sound/boss.mp3");
		getSound("sound/boss_appear.mp3");
	}
	
	public SoundPlayer getSound(String soundName) {
		SoundPlayer snd = sounds.get(soundName);
		if (snd == null){
			snd = new SoundPlayer(soundName);
			sounds.put(soundName, snd);
		}
		return snd;
	}
	
	Music music;
	public void playSound(String soundName){
		SoundPlayer snd = getSound(soundName);
		snd.play();
	}

	public void playSoundAsMusic(String soundName){
		SoundPlayer snd = sounds.get(soundName);
		if (snd == null){
			snd = new SoundPlayer(soundName);
			snd.asMusic(true);
			sounds.put(soundName, snd);
		}
		snd.play();
	}
	
	
	/**
	 * Always disposes and rebuilds the track, even if the same name is already playing. The music
	 * is created even when music is off, so toggleMusic can start it later.
	 */
	public void replayMusic(String name) {
		if (music != null) {
			music.dispose();
		}
		musicName = name;
		music = Gdx.audio.newMusic(Gdx.files.internal(name));
		music.setLooping(true);
		if (canPlayMusic()) {
			music.play();
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	public void dispose() {
		// After disposal the cache is empty, so a later getSound loads fresh players.
		for (SoundPlayer snd : sounds.values())
			for (Sound s : snd.sounds)
				s.dispose();
		sounds.clear();
		if (music != null)
			music.dispose();
		music = null;
	}

	public void toggleMusic() {
		G.playData.canPlayMusic = !G.playData.canPlayMusic;
		if (music != null) {
			if (!G.playData.canPlayMusic) {
				music.pause();
			} else {
				music.play();
			}
		}
	}

	public void toggleSound() {
		G.playData.canPlaySound = !G.playData.canPlaySound;
	}

	public boolean canPlayMusic() {
		return G.playData.canPlayMusic;
	}

	public boolean canPlaySound() {
		return G.playData.canPlaySound;
	}

	public void switchMusic(String name) {
		if (!name.equals(musicName) || music == null) {
			this.stopMusic();
			this.replayMusic(name);
		}
	}

	/**
	 * Unlike replayMusic, it keeps the current track when the name is unchanged and music exists.
	 */
	public void playMusic(String name){
		if (!name.equals(musicName) || music == null) {
			if (music != null){
				music.dispose();
			}
			musicName = name;
			music = Gdx.audio.newMusic(Gdx.files.internal(name));
			music.setLooping(true);
			if (canPlayMusic()) {
				music.play();
			}
		}
	
	}

	public void playMusicFor(String musicName,float second) {
		if (canPlayMusic()) {
			// This instance is local and never stored in music, so stopMusic and toggleMusic do
			// not reach it. Only the timer stops and disposes it, after the given seconds.
			final Music music = Gdx.audio.newMusic(Gdx.files.internal(musicName));
			music.setLooping(true);
			music.play();
			
			Timer.schedule(new Timer.Task() {
				
				@Override
				public void run() {
					music.dispose();
				}
			}, second);
		}
	}
	
	public class SoundPlayer{
		private Array<Sound> sounds = new Array<Sound>();
		int index = 0;
		String soundName;
		public SoundPlayer(String soundName) {
			this.soundName = soundName;
			sounds.add(Gdx.audio.newSound(Gdx.files.internal(soundName)));
			sounds.add(Gdx.audio.newSound(Gdx.files.internal(soundName)));
			sounds.add(Gdx.audio.newSound(Gdx.files.internal(soundName)));
		}
		
		/**
		 * The body is empty, so a player made by playSoundAsMusic plays like any other sound.
		 */
		public void asMusic(boolean b) {
		}

		public void play() {
			if (canPlaySound()){
				long currTime = System.currentTimeMillis();
				// rotate through three instances and skip plays closer than 10 ms apart
				if (currTime - lastPlayTime > 10){
					// Two sounds started 5 ms apart: the second one is dropped.
					sounds.get(index).play();
					index = (index + 1) % 3;
					lastPlayTime = currTime;
				}
			}
		}
	}
}
