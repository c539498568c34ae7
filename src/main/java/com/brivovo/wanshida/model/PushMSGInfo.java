/*
 * Holds one push message: id, title, content, date text and a read marker.
 */
package com.brivovo.wanshida.model;

public class PushMSGInfo {
	private String msgId;
	private String title;
	private String content;
	private String date;
	/**
	 * A new object starts at 0, so by the note beside it a message counts as unread until
	 * setIsread changes it.
	 */
	private int isread; // 0:未读

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}
}
