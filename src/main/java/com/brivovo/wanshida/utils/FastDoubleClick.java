/*
 * Treats a tap as a repeat when it comes under 500 ms after the last accepted tap; one timestamp
 * is shared by all callers.
 */
package com.brivovo.wanshida.utils;

/**
 * 防止快速重复点击
 */
public class FastDoubleClick {
	private static long lastClickTime;

	// 距上次点击不到500毫秒时返回true
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
