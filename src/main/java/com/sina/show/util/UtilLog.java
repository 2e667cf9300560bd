/*
 * Writes debug log lines only in debug builds; release builds drop them.
 */
package com.sina.show.util;

import android.util.Log;

import com.sina.show.economy.BuildConfig;

public class UtilLog {

	public static void log(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
