/*
 * Holds one message on an order: its text, who it is from, and a display-ready time string. All
 * start null.
 */
package com.brivovo.wanshida.model;

public class OrderDetailMessageBean {
	private String msg;
	private String msgFrom;
	private String timeForShow;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getTimeForShow() {
		return timeForShow;
	}

	public void setTimeForShow(String timeForShow) {
		this.timeForShow = timeForShow;
	}
}
