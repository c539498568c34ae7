/*
 * Holds one product line of an order: id, name, content, price, count and picture URL. Every one
 * is a string that starts null.
 */
package com.brivovo.wanshida.model;

public class OrderDetailItemBean {
	/**
	 * The id is a string here, while product ids in ProductDetailBean and MenuCollectItemBean are
	 * ints.
	 */
	private String productId;
	private String productName;
	private String productContent;
	/**
	 * Price and count are strings, so a line total needs both parsed first. For example, "12.5"
	 * and "2" give 25.0. Parsing fails on null or non-numeric text.
	 */
	private String productPrice;
	private String productCount;
	private String productPicUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductContent() {
		return productContent;
	}

	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getProductPicUrl() {
		return productPicUrl;
	}

	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}
}
