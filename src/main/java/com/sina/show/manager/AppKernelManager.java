/*
 * Global, mutable holder of the local user's info, created once when the class loads.
 */
package com.sina.show.manager;

import com.sina.show.bin.UserInfoBin;

/**
 * 程序核心管理器，持有本地用户信息
 */
public class AppKernelManager {

	public static UserInfoBin localUserInfo = new UserInfoBin();
}
