/*
 * Holds one gift entry as an int id, a name and a URL. The id reads as 0 and the strings read as
 * null until set.
 */
package com.brivovo.wanshida.model;

public class GiftUnionBean {
	private int giftId;
	private String giftName;
	private String giftUrl;

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}
}
