/*
 * Holds one membership card tier for display: a level, a title, content text, a picture URL with
 * its long image date and local sdcard path, and an int top level. It is a plain mutable holder
 * with no checks.
 */
package com.brivovo.wanshida.model;

public class MembershipCardSortBean {
	/**
	 * The level is a string here, while topLevel is an int, so comparing the two needs parsing.
	 */
	private String level;
	private String title;
	private String content;
	private String pic_url;
	/**
	 * Set separately from pic_url and pic_sdcard_path. Nothing here keeps the three consistent.
	 */
	private long imgDate;
	private String pic_sdcard_path;
	/**
	 * When never set this reads as 0.
	 */
	private int topLevel;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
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
