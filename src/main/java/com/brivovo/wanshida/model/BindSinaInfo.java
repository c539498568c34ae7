/*
 * Holds a token and its expires-in value as strings, both null until set. The accessors use
 * SINA_-prefixed names instead of the field names.
 */
package com.brivovo.wanshida.model;

public class BindSinaInfo {
	private String token;
	private String expiresIn;

	public String getSINA_TOKEN() {
		return token;
	}

	public void setSINA_TOKEN(String token) {
		this.token = token;
	}

	public String getSINA_EXPIRES_IN() {
		return expiresIn;
	}

	public void setSINA_EXPIRES_IN(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
