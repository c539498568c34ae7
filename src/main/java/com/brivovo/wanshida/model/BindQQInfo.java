/*
 * Holds six string values for binding a QQ account: open id, nonce, signature method, token,
 * veritier and time stamp. It is a plain mutable holder with no checks, and every field stays null
 * until its setter runs.
 */
package com.brivovo.wanshida.model;

public class BindQQInfo {
	private String openId;
	private String nonce;
	private String signatureMethod;
	private String token;
	private String veritier;
	private String timeStamp;

	/**
	 * The accessors use upper-case QQ_ names instead of the field names, so bean-style
	 * introspection reports properties such as QQ_OPEN_ID, not openId.
	 */
	public String getQQ_OPEN_ID() {
		return openId;
	}

	public void setQQ_OPEN_ID(String openId) {
		this.openId = openId;
	}

	public String getQQ_NONCE() {
		return nonce;
	}

	public void setQQ_NONCE(String nonce) {
		this.nonce = nonce;
	}

	public String getQQ_SIGNATURE_METHOD() {
		return signatureMethod;
	}

	public void setQQ_SIGNATURE_METHOD(String signatureMethod) {
		this.signatureMethod = signatureMethod;
	}

	public String getQQ_TOKEN() {
		return token;
	}

	public void setQQ_TOKEN(String token) {
		this.token = token;
	}

	public String getQQ_VERITIER() {
		return veritier;
	}

	public void setQQ_VERITIER(String veritier) {
		this.veritier = veritier;
	}

	public String getQQ_TIME_STAMP() {
		return timeStamp;
	}

	public void setQQ_TIME_STAMP(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
