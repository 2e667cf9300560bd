/*
 * Holds one shared instance built from the application context. Each setContext call replaces it
 * with a new one, and getInstance returns null until the first call.
 */
package com.sina.show.util;

import android.content.Context;

/**
 * 工具管理器，由setContext以应用的Context创建
 */
public class UtilManager {

	private static UtilManager utilManager = null;
	public UtilSharedP _utilSharedP;
	public UtilPhone _utilPhone;

	private UtilManager(Context context) {
		_utilSharedP = new UtilSharedP(context);
		_utilPhone = new UtilPhone(context);
	}

	public static void setContext(Context c) {
		utilManager = new UtilManager(c.getApplicationContext());
	}

	public static UtilManager getInstance() {
		return utilManager;
	}
}
