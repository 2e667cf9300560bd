/*
 * Holds global flags in static fields that any code can read or overwrite.
 */
package com.sina.show.util;

public class Constant {

	/**
	 * 网络是否连接，由启动的Activity设置
	 */
	public static boolean isNetConnect = false;
}
