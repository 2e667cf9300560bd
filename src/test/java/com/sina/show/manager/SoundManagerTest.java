/*
 * Checks that SoundManager loads the click sound, plays it on request, and after destroy is
 * rebuilt as a new instance by the next setContext.
 */
package com.sina.show.manager;

import android.media.SoundPool;

import com.sina.show.economy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@Test
	public void clickSoundIsLoadedPlayedAndReleased() {
		SoundManager.setContext(RuntimeEnvironment.getApplication());
		SoundManager soundManager = SoundManager.getSoundManager();
		// soundPool is private; reading it by reflection lets the Robolectric shadow report what
		// was played.
		SoundPool soundPool = ReflectionHelpers.getField(soundManager, "soundPool");
		assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_miner_click_stone));
		soundManager.play(SoundManager.SOUND_CLICK_STONE);
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_miner_click_stone));

		// destroy followed by setContext must yield a fresh manager rather than the released one.
		soundManager.destroy();
		SoundManager.setContext(RuntimeEnvironment.getApplication());
		assertNotSame(soundManager, SoundManager.getSoundManager());
	}
}
