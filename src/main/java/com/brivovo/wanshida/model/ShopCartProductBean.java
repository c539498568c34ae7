/*
 * Holds one cart row: product id, title, price text, content, count, online and selected flags,
 * and picture path, plus hasscan and updateTime, which can be set but have no getter here.
 */
package com.brivovo.wanshida.model;

import java.io.Serializable;

/**
 * One cart row. It travels inside ShopcartContent, which is put in an Intent, so it is
 * Serializable.
 */
public class ShopCartProductBean implements Serializable {
	/**
	 * Fixed serial id: changing it makes objects serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5273104919730263414L;
	private int productid;
	private String title;
	private String price;
	private String content;
	/**
	 * Count is a plain int with no bounds check; setCount stores zero or negative values as given.
	 */
	private int count;
	private String hasscan;
	private String updateTime;
	private boolean online;
	/**
	 * selected starts false, so a new row counts as unselected until setSelected(true) is called.
	 */
	private boolean selected;
	private String picUrl;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHasscan(String hasscan) {
		this.hasscan = hasscan;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
