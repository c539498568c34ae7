/*
 * Holds one partner shop entry: numeric id, image address, name, apkUrl, wnetUrl and a
 * description, all plain settable fields with no checks.
 */
package com.brivovo.wanshida.model;

public class UnionShopModel {
	/**
	 * shopId is an int and reads as 0 until setShopId is called.
	 */
	private int shopId;
	private String shopImageUrl;
	private String shopName;
	private String apkUrl;
	private String wnetUrl;
	private String desc;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopImageUrl() {
		return shopImageUrl;
	}

	public void setShopImageUrl(String shopImageUrl) {
		this.shopImageUrl = shopImageUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getWnetUrl() {
		return wnetUrl;
	}

	public void setWnetUrl(String wnetUrl) {
		this.wnetUrl = wnetUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
