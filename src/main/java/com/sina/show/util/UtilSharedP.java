/*
 * Keeps a single first-install flag in the app's private preferences file.
 */
package com.sina.show.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences中保存的设置
 */
public class UtilSharedP {

	private static final String PREFS_NAME = "show_economy";
	private static final String FIRST_INSTALL = "first_install";
	private SharedPreferences sharedPreferences;

	public UtilSharedP(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 安装上报成功之前为true
	 */
	public boolean isFirstInstall() {
		// Defaults to true when the flag was never written, so a fresh install starts as first.
		return sharedPreferences.getBoolean(FIRST_INSTALL, true);
	}

	public void setFirstInstall() {
		// commit writes synchronously, so the flag is on disk before a later launch reads it.
		sharedPreferences.edit().putBoolean(FIRST_INSTALL, false).commit();
	}
}
