/*
 * Holds one lazily created instance for the process, which keeps the screen size from the first
 * getInstance call; sizes passed to later calls are ignored.
 */
package com.brivovo.wanshida.utils;

/**
 * 加载SD卡上的图片 (按屏幕大小缩小); 只有一个实例
 */
public class SDCardImageLoader {
	private static SDCardImageLoader instance;
	private final int screenW;
	private final int screenH;

	private SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
	}

	public static synchronized SDCardImageLoader getInstance(int screenW, int screenH) {
		if (instance == null) {
			instance = new SDCardImageLoader(screenW, screenH);
		}
		return instance;
	}
}
