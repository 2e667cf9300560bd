/*
 * Checks UIManager's layout on a 480x800 screen. initUI must build 17 base drawables even when
 * called twice, and locateBlock must scale a bitmap of any size to the rectangle given by its
 * LocateParams. locateMoveableBlock must do the same for a placement passed in, and clear must
 * drop the tables.
 */
package com.sina.show.manager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.sina.show.activity.view.BlockDrawable;
import com.sina.show.activity.view.LocateParams;
import com.sina.show.economy.R;
import com.sina.show.util.UtilGameMiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UIManagerTest {

	private static final float DELTA = 0.001f;

	@Test
	public void initUIThenLocateBlockPlacesEachDrawable() {
		UtilGameMiner.setScreenSize(480, 800);
		UIManager.initUI();
		// A second call must not add duplicates, so the count stays 17.
		UIManager.initUI();
		assertEquals(17, UIManager.getBaseDrawable().size());
		assertEquals(R.drawable.game_miner_ufo, UIManager.getImageID(27));
		assertEquals(3, UIManager.getLayerId(27).intValue());

		BlockDrawable mine = new BlockDrawable(19, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		UIManager.locateBlock(mine);
		float[] values = new float[9];
		mine.getMatrix().getValues(values);
		// A 100x50 bitmap for drawable 19 gets scales 0.82464 and 1.0432, a target of 82.464 by
		// 52.16 pixels.
		assertEquals(0.82464f, values[Matrix.MSCALE_X], DELTA);
		assertEquals(1.0432f, values[Matrix.MSCALE_Y], DELTA);
		assertRect(UIManager.transformRect(UIManager.getLocateParams(19)), mine.getRect());

		// The 40x20 bitmap fills the same rect transformRect gives for drawable 27's params,
		// 122.976 by 87.76 pixels, so the bitmap's own size does not change where it lands.
		BlockDrawable ufo = new BlockDrawable(27, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		UIManager.locateBlock(ufo);
		assertRect(new RectF(158.064f, 113.04f, 281.04f, 200.8f), ufo.getRect());
		assertRect(new RectF(158.064f, 113.04f, 281.04f, 200.8f), UIManager.transformRect(UIManager.getLocateParams(27)));

		LocateParams multiple = UIManager.getLocationOfMultiples()[1];
		BlockDrawable moving = new BlockDrawable(99, Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888));
		// locateMoveableBlock takes the placement as an argument instead of looking it up by the
		// block's name.
		UIManager.locateMoveableBlock(moving, multiple);
		assertRect(UIManager.transformRect(multiple), moving.getRect());

		// clear leaves the tables null rather than empty.
		UIManager.clear();
		assertNull(UIManager.getBaseDrawable());
		assertNull(UIManager.getLocationOfMineShowed());
	}

	/**
	 * Compares each edge within 0.001 because float arithmetic rounds.
	 */
	private static void assertRect(RectF expected, RectF actual) {
		assertEquals(expected.left, actual.left, DELTA);
		assertEquals(expected.top, actual.top, DELTA);
		assertEquals(expected.right, actual.right, DELTA);
		assertEquals(expected.bottom, actual.bottom, DELTA);
	}
}
