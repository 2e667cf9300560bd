/*
 * Keeps the static screen layout of a miner game scene. Each integer key maps to a position and
 * size given as fractions of the screen, a layer id and a drawable resource. initUI fills these
 * tables and the fixed slot arrays, and it must run before any getter or locate call. clear nulls
 * them all, after which the getters return null and locating throws. The locate methods turn a
 * key's fractions into pixels from the current screen size, scale the drawable's matrix from the
 * bitmap size to that box, then translate it to the box's top-left corner.
 */
package com.sina.show.manager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.sina.show.activity.view.BlockDrawable;
import com.sina.show.activity.view.Drawable;
import com.sina.show.activity.view.LocateParams;
import com.sina.show.economy.R;
import com.sina.show.util.UtilGameMiner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * drawable资源管理器
 * 
 * 
 */
public class UIManager {

	/**
	 * LocateParams values are built as (marginTop, marginLeft, width, height), each a fraction of
	 * screen height or width, so (0, 0, 1, 1) covers the whole screen.
	 */
	private static HashMap<Integer, LocateParams> locations;

	/**
	 * initUI uses layer id 0 for the background, 1 for the bottom bar, 2 for mines and bar slots,
	 * 3 for the ufo and 4 for the gold and level badges.
	 */
	private static HashMap<Integer, Integer> drawableLayerID;

	private static HashMap<Integer, Integer> imageOfDrawable;

	private static LocateParams[] locationOfMineShowed;
	private static LocateParams[] locationOfMoneyAndLevelText;

	private static LocateParams[] locationOfMultiples;

	// 底部抉择栏
	private static ArrayList<Integer> baseChooseLevelDrawables;
	private static ArrayList<Integer> baseChooseLevelTextDrawables;

	// 基础抉择栏
	private static ArrayList<Integer> baseDrawables;

	/**
	 * Each call replaces the tables with fresh ones, so calling it twice does not duplicate keys;
	 * baseDrawables ends in insertion order 11, 18 to 28, 31 to 33, 42, 41.
	 */
	public static void initUI() {
		locations = new HashMap<Integer, LocateParams>();
		drawableLayerID = new HashMap<Integer, Integer>();
		imageOfDrawable = new HashMap<Integer, Integer>();
		baseDrawables = new ArrayList<Integer>();
		baseChooseLevelDrawables = new ArrayList<Integer>();

		// background
		int background = 11;
		baseDrawables.add(background);
		locations.put(background, new LocateParams(0, 0, 1, 1));
		drawableLayerID.put(background, 0);
		imageOfDrawable.put(background, R.drawable.game_miner_background);

		// 铜矿
		addBaseUI(18, 0.4391f, 0.0340f, 0.1046f, 0.0402f,
				2, R.drawable.game_miner_mine_copper);

		addBaseUI(19, 0.4684f, 0.3031f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(20, 0.4391f, 0.7281f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(21, 0.5413f, 0.1625f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(22, 0.5532f, 0.5531f, 0.1046f, 0.0402f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(23, 0.6804f, 0.034f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(24, 0.6326f, 0.3593f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(25, 0.6847f, 0.6281f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);
		addBaseUI(26, 0.5989f, 0.8156f, 0.1718f, 0.0652f,
				2, R.drawable.game_miner_mine_copper);

		// ufo
		addBaseUI(27, 0.1413f, 0.3293f, 0.2562f, 0.1097f,
				3, R.drawable.game_miner_ufo);

		// 底部抉择栏
		addBaseUI(28, 0.826f, 0.0f, 1, 0.1718f,
				1, R.drawable.game_miner_bottom_opend_blue);
		addBaseUI(31, 0.8434f, 0.1859f, 0.1984f, 0.138f,
				2, R.drawable.game_miner_bottom_opend_black);
		addBaseUI(32, 0.8434f, 0.4062f, 0.1984f, 0.138f,
				2, R.drawable.game_miner_bottom_opend_black);
		addBaseUI(33, 0.8434f, 0.6234f, 0.1984f, 0.138f,
				2, R.drawable.game_miner_bottom_opend_black);
		addBaseUI(42, 0.0587f, 0.0375f, 0.2859f, 0.0565f,
				4, R.drawable.game_miner_bottom_gold_level);
		addBaseUI(41, 0.1163f, 0.0375f, 0.2859f, 0.0565f,
				4, R.drawable.game_miner_bottom_level_copper);

		// The three mine-display slots share one top and size and differ only in left margin,
		// indexed 0 to 2 from left to right.
		locationOfMineShowed = new LocateParams[3];
		locationOfMineShowed[0] = new LocateParams(0.8597f, 0.21875f, 0.1468f, 0.0847f);
		locationOfMineShowed[1] = new LocateParams(0.8597f, 0.4375f, 0.1468f, 0.0847f);
		locationOfMineShowed[2] = new LocateParams(0.8597f, 0.6546f, 0.1468f, 0.0847f);

		locationOfMoneyAndLevelText = new LocateParams[2];
		// money
		locationOfMoneyAndLevelText[0] = new LocateParams(0.0695f, 0.121875f, .178125f, .021f);
		// level
		locationOfMoneyAndLevelText[1] = new LocateParams(0.1315f, 0.121875f, .178125f, .021f);

		// Like the mine slots, these are indexed 0 to 2 by increasing left margin, placed lower at
		// top 0.9402.
		locationOfMultiples = new LocateParams[3];
		locationOfMultiples[0] = new LocateParams(0.9402f, 0.20625f, 0.15625f, 0.0282f);
		locationOfMultiples[1] = new LocateParams(0.9402f, 0.4328f, 0.15625f, 0.0282f);
		locationOfMultiples[2] = new LocateParams(0.9402f, 0.65f, 0.15625f, 0.0282f);
	}

	/**
	 * @return the locationOfMultiples
	 */
	public static LocateParams[] getLocationOfMultiples() {
		return locationOfMultiples;
	}

	/**
	 * @return the locationOfMoneyAndLevelText
	 */
	public static LocateParams[] getLocationOfMoneyAndLevelText() {
		return locationOfMoneyAndLevelText;
	}

	/**
	 * A key added twice would be listed twice in baseDrawables, while its map entries would be
	 * overwritten by the later call.
	 */
	private static void addBaseUI(int name, float marginTop, float marginLeft, float width, float height, int layID,
			int resID) {
		baseDrawables.add(name);
		locations.put(name, new LocateParams(marginTop, marginLeft, width, height));
		drawableLayerID.put(name, layID);
		imageOfDrawable.put(name, resID);
	}

	/**
	 * 返回矿洞列表
	 */
	public static ArrayList<Integer> getBaseChooseLevelDrawables() {
		return baseChooseLevelDrawables;
	}

	/**
	 * 获取drawable所对应的参数
	 * 
	 * @param drawableName Drawable名
	 */
	public static LocateParams getLocateParams(Integer drawableName) {
		return locations.get(drawableName);
	}

	/**
	 * 获取图片所对应的值
	 * 
	 * @param drawableName Drawable名
	 */
	public static int getImageID(int drawableName) {
		// Unboxing the map result throws a NullPointerException for a key initUI never registered,
		// whereas getLayerId returns null in the same case.
		return imageOfDrawable.get(drawableName);
	}

	public static ArrayList<Integer> getBaseDrawable() {
		return baseDrawables;
	}

	/**
	 * 获取LayerID
	 * 
	 * @param drawableName
	 */
	public static Integer getLayerId(final int drawableName) {
		return drawableLayerID.get(drawableName);
	}

	/**
	 * 定位UI
	 * 
	 * @param drawable
	 */
	public static void locateBlock(final Drawable drawable) {
		// The cast throws ClassCastException for any Drawable that is not a BlockDrawable.
		locateBlockDrawable((BlockDrawable) drawable);
	}

	/**
	 * @return the locationOfMineShowed
	 */
	public static LocateParams[] getLocationOfMineShowed() {
		return locationOfMineShowed;
	}

	/**
	 * 移动动画的位置
	 * 
	 * @param drawable
	 * @param locate
	 */
	public static void locateMoveableBlock(final BlockDrawable drawable, final LocateParams locate) {
		// Unlike locateBlock, the box comes from the caller rather than the locations table.
		Matrix matrix = drawable.getMatrix();
		Bitmap bitmap = drawable.getBitmap();

		// Scaling comes before translating because post operations apply after what the matrix
		// already holds; in the reverse order the offset would be scaled too. Both append, so the
		// matrix must start as identity for the bitmap to land exactly in the box.
		scale(matrix, bitmap, locate);
		setStart(matrix, locate);

		drawable.update();
	}

	/**
	 * Example on a 720x1280 screen with key 28 (top 0.826, left 0, width 1, height 0.1718): left
	 * 0, top 1057.28, right 720, bottom 1277.184.
	 */
	public static RectF transformRect(final LocateParams locateParams) {
		float left = locateParams.marginLeft * UtilGameMiner.getScreenWidth();
		float top = locateParams.marginTop * UtilGameMiner.getScreenHeight();
		float right = left + locateParams.width * UtilGameMiner.getScreenWidth();
		float bottom = top + locateParams.height * UtilGameMiner.getScreenHeight();

		return new RectF(left, top, right, bottom);
	}

	/**
	 * 卸载UI
	 */
	public static void clear() {
		// Tables that are empty or already null are skipped before clearing, so calling clear
		// twice, or before initUI, does not throw.
		if (locations != null && locations.size() > 0) {
			locations.clear();
		}
		locations = null;
		if (drawableLayerID != null && drawableLayerID.size() > 0) {
			drawableLayerID.clear();
		}
		drawableLayerID = null;

		if (imageOfDrawable != null && imageOfDrawable.size() > 0) {
			imageOfDrawable.clear();
		}
		imageOfDrawable = null;
		if (baseDrawables != null && baseDrawables.size() > 0) {
			baseDrawables.clear();
		}
		baseDrawables = null;
		if (baseChooseLevelDrawables != null && baseChooseLevelDrawables.size() > 0) {
			baseChooseLevelDrawables.clear();
		}
		baseChooseLevelDrawables = null;

		if (locationOfMoneyAndLevelText != null) {
			locationOfMoneyAndLevelText = null;
		}

		if (locationOfMultiples != null) {
			locationOfMultiples = null;
		}

		if (baseChooseLevelTextDrawables != null && baseChooseLevelTextDrawables.size() > 0) {
			baseChooseLevelTextDrawables.clear();
		}
		baseChooseLevelTextDrawables = null;
		if (locationOfMineShowed != null) {
			locationOfMineShowed = null;
		}
	}

	private static void locateBlockDrawable(final BlockDrawable drawable) {

		Matrix matrix = drawable.getMatrix();
		Bitmap bitmap = drawable.getBitmap();
		// A drawable whose name was never registered gets null here, and scale then throws on it.
		LocateParams locate = locations.get(drawable.getName());

		scale(matrix, bitmap, locate);
		setStart(matrix, locate);
		drawable.update();
	}

	private static Matrix setStart(final Matrix matrix, final LocateParams locate) {
		float left = locate.marginLeft * UtilGameMiner.getScreenWidth();
		float top = locate.marginTop * UtilGameMiner.getScreenHeight();
		matrix.postTranslate(left, top);

		return matrix;
	}

	private static Matrix scale(final Matrix matrix, final Bitmap bitmap, final LocateParams locateParams) {
		return scale(matrix, locateParams.width * UtilGameMiner.getScreenWidth(),
				locateParams.height * UtilGameMiner.getScreenHeight(), bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * screenWidth and screenHeight receive the target box size in pixels. Width and height are
	 * scaled independently, so the aspect ratio is not kept. Example: a box 75.312 px wide (0.1046
	 * of 720) over a 100 px bitmap gives wRate 0.75312, whatever hRate is.
	 */
	private static Matrix scale(final Matrix matrix, final float screenWidth, final float screenHeight,
			final float bitmapWidth, final float bitmapHeight) {
		float wRate = screenWidth / bitmapWidth;
		float hRate = screenHeight / bitmapHeight;
		matrix.postScale(wRate, hRate);
		return matrix;
	}
}
