/*
 * Holds one row of a gift list: an id, a title, a points count, content text, an image URL and an
 * int gift type. Every string starts null.
 */
package com.brivovo.wanshida.model;

public class GiftListItemBean {
	private String id;
	private String title;
	/**
	 * A string, so numeric use needs parsing.
	 */
	private String integralCount;
	private String content;
	private String imageUrl;
	/**
	 * When never set this reads as 0, the first listed kind.
	 */
	private int giftType; // 0:商家礼品 1:沃礼品 2:联盟礼品

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntegralCount() {
		return integralCount;
	}

	public void setIntegralCount(String integralCount) {
		this.integralCount = integralCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}
}
