/*
 * Checks MainActivity end to end under Robolectric on a 480x800 dp screen. The blocks must be
 * sorted by layer and placed by UIManager, and a tap plays the click sound only on the mine.
 * Startup must send exactly two reports through StatsProxy, and finishing the activity must clear
 * UIManager's data.
 */
package com.sina.show.activity;

import android.graphics.RectF;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.sina.show.StatsProxy;
import com.sina.show.activity.view.BlockDrawable;
import com.sina.show.economy.R;
import com.sina.show.manager.SoundManager;
import com.sina.show.manager.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MainActivityTest {

	@Test
	public void startLaysOutTheScreenPlaysTheClickAndReports() throws Exception {
		StatsProxy proxy = new StatsProxy();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		BlockDrawable ufo = null;
		int layer = 0;
		// Layer ids must never decrease along the list; the block named 27 is kept to check its
		// position.
		for (BlockDrawable block : activity.blocks) {
			assertTrue(layer <= UIManager.getLayerId(block.getName()));
			layer = UIManager.getLayerId(block.getName());
			ufo = block.getName() == 27 ? block : ufo;
		}
		// These are the edges UIManagerTest expects for drawable 27 at 480x800, so the screen here
		// measures 480x800 pixels.
		assertEquals(158.064f, ufo.getRect().left, 0.001f);
		assertEquals(200.8f, ufo.getRect().bottom, 0.001f);

		// soundPool is private; reading it by reflection lets the Robolectric shadow report which
		// resources were played.
		SoundPool soundPool = ReflectionHelpers.getField(SoundManager.getSoundManager(), "soundPool");
		View view = activity.findViewById(android.R.id.content);
		// A tap at (200,200) must not hit the copper mine, so no sound plays.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
		assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_miner_click_stone));
		// The centre of drawable 19's rectangle lies on the copper mine, so this tap must play the
		// click.
		RectF mine = UIManager.transformRect(UIManager.getLocateParams(19));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mine.centerX(), mine.centerY(), 0));
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_miner_click_stone));

		// Startup sends the install report and the app-open report; await gives them up to 5 s to
		// arrive.
		List<String> requests = proxy.await(2);
		assertEquals(2, requests.size());
		String reports = requests.toString();
		assertTrue(reports, reports.contains("e.gig?sinshow%7C%7C0%7C%7C3.3.803.0%7C%7Cinstall%7C%7C1001%7C%7C2002"));
		assertTrue(reports, reports.contains("mobileextend.php?userid=0&"));

		// onDestroy calls UIManager.clear, which shows as the base drawable list becoming null.
		controller.pause().stop().destroy();
		assertNull(UIManager.getBaseDrawable());
		proxy.stop();
	}
}
