/*
 * Pairs an image URL with a long update time and a local sdcard path. The strings start null and
 * the time starts 0 until set.
 */
package com.brivovo.wanshida.model;

public class ImageExtend {
	private String url;
	/**
	 * A long, unlike the string update times in other beans, so it compares numerically.
	 */
	private long updateTime;
	private String sdcardPath;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getSdcardPath() {
		return sdcardPath;
	}

	public void setSdcardPath(String sdcardPath) {
		this.sdcardPath = sdcardPath;
	}
}
