/*
 * Holds one first-level product class for an expandable list: an int id, a child flag, type and
 * sort order, a title, a picture URL with its local sdcard path and long image date, an update
 * time string, and its second-level children. It is a plain mutable holder with no checks.
 */
package com.brivovo.wanshida.model;

import java.util.ArrayList;

public class ProductFirstClassBean {
	private int firstclassId;
	/**
	 * An int flag rather than a boolean. It is set separately from expandableChild, so the two can
	 * disagree.
	 */
	private int haschild;
	private int type;
	private String title;
	private String pic_url;
	private String pic_sdcard_path;
	/**
	 * A string, while imgDate below is a long. The two are set independently.
	 */
	private String update_time;
	private long imgDate;
	/**
	 * An int sort key. When never set it reads as 0, so unfilled entries tie.
	 */
	private int orderBy;
	/**
	 * Null until set, so iterating an unfilled bean throws. It is declared as ArrayList rather
	 * than List, so the setter needs that concrete type, and it stores the given reference itself.
	 */
	private ArrayList<ProductSecondClassBean> expandableChild;

	public int getFirstclassId() {
		return firstclassId;
	}

	public void setFirstclassId(int firstclassId) {
		this.firstclassId = firstclassId;
	}

	public int getHaschild() {
		return haschild;
	}

	public void setHaschild(int haschild) {
		this.haschild = haschild;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPic_sdcard_path() {
		return pic_sdcard_path;
	}

	public void setPic_sdcard_path(String pic_sdcard_path) {
		this.pic_sdcard_path = pic_sdcard_path;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public long getImgDate() {
		return imgDate;
	}

	public void setImgDate(long imgDate) {
		this.imgDate = imgDate;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public ArrayList<ProductSecondClassBean> getExpandableChild() {
		return expandableChild;
	}

	public void setExpandableChild(ArrayList<ProductSecondClassBean> expandableChild) {
		this.expandableChild = expandableChild;
	}
}
