/*
 * Lazily creates one shared SoundPool that preloads the click sound and plays it by a small
 * integer key. destroy releases the pool and drops the instance, so the next getSoundManager
 * builds a new one.
 */
package com.sina.show.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sina.show.economy.R;

import java.util.HashMap;

/**
 * 声音管理器
 * 
 */
public class SoundManager {

	public static final int SOUND_CLICK_STONE = 1;
	private SoundPool soundPool = null;
	private static SoundManager soundManager = null;
	private static Context context;
	private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	/**
	 * Must be called before the first getSoundManager, because construction loads the sound from
	 * this context; destroy clears it again.
	 */
	public static void setContext(Context c) {
		context = c;
	}

	private SoundManager() {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		init();
	}

	public static SoundManager getSoundManager() {
		if (soundManager == null) {
			soundManager = new SoundManager();
		}
		return soundManager;
	}

	private void init() {
		int soundId = soundPool.load(context, R.raw.sound_miner_click_stone, 0);
		soundIds.put(SOUND_CLICK_STONE, soundId);
	}

	public void play(int soundId) {
		// soundId is a key such as SOUND_CLICK_STONE, not a pool id. An unregistered key makes
		// the unboxing throw a NullPointerException.
		soundPool.play(soundIds.get(soundId), 1, 1, 0, 0, 1);
	}

	public void destroy() {
		soundPool.release();
		soundManager = null;
		soundIds.clear();
		context = null;
	}
}
