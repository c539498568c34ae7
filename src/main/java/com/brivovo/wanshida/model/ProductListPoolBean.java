/*
 * Plain holder for one product list entry: text fields for id, name, prices, content, picture path
 * and update time, plus four display flags, each reached only through its own getter and setter.
 * ProductSearchBean extends it with no members of its own, so search results carry exactly these
 * fields.
 */
package com.brivovo.wanshida.model;

public class ProductListPoolBean {
	private String id;
	private String name;
	/**
	 * Prices are kept as the text received; nothing here parses or checks them, so any arithmetic
	 * must convert them first.
	 */
	private String price;
	private String content;
	private String picUrl;
	private String updateTime;
	private String originPrice;
	/**
	 * The four flags start false in a new object until a setter changes them.
	 */
	private boolean showPrice;
	private boolean showOriginPrice;
	private boolean hot;
	private boolean popular;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public boolean isShowPrice() {
		return showPrice;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	public boolean isShowOriginPrice() {
		return showOriginPrice;
	}

	public void setShowOriginPrice(boolean showOriginPrice) {
		this.showOriginPrice = showOriginPrice;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isPopular() {
		return popular;
	}

	public void setPopular(boolean popular) {
		this.popular = popular;
	}
}
