/*
 * Holds the details of one gift: its name, points cost, price, brand, stock, delivery mode, source
 * shop, description text and picture URLs. It is a plain mutable holder that callers fill through
 * setters.
 */
package com.brivovo.wanshida.model;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailBean {
	private String giftName;
	/**
	 * Points, price and stock are kept as strings, so any arithmetic or comparison needs parsing
	 * first, and parsing can fail on empty or non-numeric text.
	 */
	private String giftIntegral;
	private String giftPrice;
	private String brand;
	private String stock;
	/**
	 * Starts as an empty string rather than null, so equals comparisons work before the setter
	 * runs, unless the setter is later called with null.
	 */
	private String typeOfSend = ""; // "1":到店自提
	private String fromShopid;
	private String fromShopName;
	private String content;
	/**
	 * Starts as an empty list, so an unfilled bean iterates as zero pictures. The setter replaces
	 * the reference itself, including with null.
	 */
	private List<String> picUrls = new ArrayList<String>();

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftIntegral() {
		return giftIntegral;
	}

	public void setGiftIntegral(String giftIntegral) {
		this.giftIntegral = giftIntegral;
	}

	public String getGiftPrice() {
		return giftPrice;
	}

	public void setGiftPrice(String giftPrice) {
		this.giftPrice = giftPrice;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getTypeOfSend() {
		return typeOfSend;
	}

	public void setTypeOfSend(String typeOfSend) {
		this.typeOfSend = typeOfSend;
	}

	public String getFromShopid() {
		return fromShopid;
	}

	public void setFromShopid(String fromShopid) {
		this.fromShopid = fromShopid;
	}

	public String getFromShopName() {
		return fromShopName;
	}

	public void setFromShopName(String fromShopName) {
		this.fromShopName = fromShopName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}
}
