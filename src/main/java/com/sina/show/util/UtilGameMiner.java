/*
 * Static holder for the screen width and height; both read 0 until setScreenSize is first called.
 */
package com.sina.show.util;

/**
 * 游戏屏幕尺寸，单位为像素，由启动的Activity设置
 */
public class UtilGameMiner {

	private static int screenWidth;
	private static int screenHeight;

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}
}
