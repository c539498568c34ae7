/*
 * Holds one collected menu item: an int product id, a title, a price, content text, an update
 * time, a picture URL, and flags for showing the price and for being online. It is a plain holder
 * with no checks.
 */
package com.brivovo.wanshida.model;

public class MenuCollectItemBean {
	private int productId;
	private String title;
	/**
	 * A string, so numeric use needs parsing.
	 */
	private String price;
	private String content;
	/**
	 * False until set, so an unfilled item reads as hiding its price.
	 */
	private boolean showPrice;
	private String updateTime;
	/**
	 * False until set, so an unfilled item reads as not online.
	 */
	private boolean online;
	private String picUrl;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isShowPrice() {
		return showPrice;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
