/*
 * Holds the user's membership card: an int level and top level, name, info text, current and old
 * card numbers, and a picture URL with its long image date and local sdcard path. It is a plain
 * mutable holder with no checks.
 */
package com.brivovo.wanshida.model;

public class MyMembershipcardBean {
	/**
	 * The level is an int here, unlike the string level in MembershipCardSortBean. Comparing the
	 * two needs a conversion.
	 */
	private int cardLevel;
	private String cardName;
	private String cardInfo;
	private String cardNumber;
	/**
	 * Stored beside cardNumber with nothing linking them. Either can be null independently.
	 */
	private String oldCardNumber;
	private String picUrl;
	/**
	 * Set separately from picUrl and pic_sdcard_path, so nothing keeps the three in step.
	 */
	private long imgDate;
	private String pic_sdcard_path;
	/**
	 * When never set this reads as 0, as cardLevel does.
	 */
	private int topLevel;

	public int getCardLevel() {
		return cardLevel;
	}

	public void setCardLevel(int cardLevel) {
		this.cardLevel = cardLevel;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getOldCardNumber() {
		return oldCardNumber;
	}

	public void setOldCardNumber(String oldCardNumber) {
		this.oldCardNumber = oldCardNumber;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getImgDate() {
		return imgDate;
	}

	public void setImgDate(long imgDate) {
		this.imgDate = imgDate;
	}

	public String getPic_sdcard_path() {
		return pic_sdcard_path;
	}

	public void setPic_sdcard_path(String pic_sdcard_path) {
		this.pic_sdcard_path = pic_sdcard_path;
	}

	public int getTopLevel() {
		return topLevel;
	}

	public void setTopLevel(int topLevel) {
		this.topLevel = topLevel;
	}
}
