/*
 * Holds one product's details: an int id, an update type, name, current and original price,
 * content, update time, flags for showing each price, an int state, the points it gives, and two
 * picture collections. It is a plain mutable holder that callers fill through setters.
 */
package com.brivovo.wanshida.model;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailBean {
	private int productId;
	/**
	 * When never set this reads as 0, the first listed case.
	 */
	private int updateType; // 0:没有变化 1:下架 3:更新了 其他:删除
	private String productName;
	/**
	 * Both prices are strings, so comparing price with originPrice needs parsing first.
	 */
	private String price;
	private String originPrice;
	private String content;
	private String updateTime;
	/**
	 * Both flags are false until set, so an unfilled product reads as showing neither price.
	 */
	private boolean showPrice;
	private boolean showOriginPrice;
	/**
	 * An int whose values are chosen by callers. When never set it reads as 0.
	 */
	private int state;
	/**
	 * An int, unlike the string points fields in the gift beans. When never set it reads as 0.
	 */
	private int presentIntegral;
	/**
	 * Starts as an empty list, while picUrls below starts null. Callers must null-check picUrls
	 * but can iterate pics at once.
	 */
	private List<ImageExtend> pics = new ArrayList<ImageExtend>();
	/**
	 * Null until set. Nothing here keeps it aligned with pics by size or order.
	 */
	private List<String> picUrls;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPresentIntegral() {
		return presentIntegral;
	}

	public void setPresentIntegral(int presentIntegral) {
		this.presentIntegral = presentIntegral;
	}

	public List<ImageExtend> getPics() {
		return pics;
	}

	public void setPics(List<ImageExtend> pics) {
		this.pics = pics;
	}

	public List<String> getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}
}
