/*
 * Holds the local user's id; with no setter it stays at Java's default 0.
 */
package com.sina.show.bin;

/**
 * 用户信息
 */
public class UserInfoBin {

	private int aiUserId;

	public int getAiUserId() {
		return aiUserId;
	}
}
