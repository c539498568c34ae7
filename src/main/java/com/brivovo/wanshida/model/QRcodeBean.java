/*
 * Holds the address of one QR code image as text.
 */
package com.brivovo.wanshida.model;

public class QRcodeBean {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
