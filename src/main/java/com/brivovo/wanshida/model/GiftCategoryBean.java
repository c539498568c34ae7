/*
 * Describes one first-level gift category: its id, name, update time and gift type, plus the
 * second-level entries beneath it. Callers fill it through setters and read it back unchanged.
 */
package com.brivovo.wanshida.model;

import java.util.List;

public class GiftCategoryBean {
	/**
	 * When never set this reads as 0, the first of the two listed values.
	 */
	private int giftType; // 0:private_gift 1:woo_gift
	private String class1id;
	private String class1Name;
	private String updateTime;
	/**
	 * Starts null rather than empty, so callers must check for null before iterating. The setter
	 * stores the given list reference itself.
	 */
	private List<GiftCategotyClass2Bean> class2List;

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public String getClass1id() {
		return class1id;
	}

	public void setClass1id(String class1id) {
		this.class1id = class1id;
	}

	public String getClass1Name() {
		return class1Name;
	}

	public void setClass1Name(String class1Name) {
		this.class1Name = class1Name;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<GiftCategotyClass2Bean> getClass2List() {
		return class2List;
	}

	public void setClass2List(List<GiftCategotyClass2Bean> class2List) {
		this.class2List = class2List;
	}
}
