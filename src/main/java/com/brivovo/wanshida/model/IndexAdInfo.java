/*
 * Holds one home-page advertisement: an int id, a title, a picture URL, a target URL, an int type,
 * an update date string and a long image date. It is a plain holder with no checks.
 */
package com.brivovo.wanshida.model;

public class IndexAdInfo {
	private int adid;
	private String ad_title;
	private String picUrl;
	private String ad_url;
	/**
	 * An int whose values are chosen by callers. When never set it reads as 0.
	 */
	private int ad_type;
	/**
	 * The update date is kept as a string, while imgDate beside it is a long. The two are set
	 * separately, and nothing here keeps them in step.
	 */
	private String updateDate;
	private long imgDate;

	public int getAdid() {
		return adid;
	}

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public int getAd_type() {
		return ad_type;
	}

	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public long getImgDate() {
		return imgDate;
	}

	public void setImgDate(long imgDate) {
		this.imgDate = imgDate;
	}
}
