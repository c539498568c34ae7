/*
 * Holds one privilege list row: id, title, content, picture URL and a long image date. The strings
 * start null and the date starts 0.
 */
package com.brivovo.wanshida.model;

public class PrivilegeDetailListItemBean {
	private String id;
	private String title;
	private String content;
	private String picUrl;
	private long imgDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
