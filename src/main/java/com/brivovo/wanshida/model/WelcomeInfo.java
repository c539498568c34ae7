/*
 * Holds one welcome picture record: content id, a new marker, picture name, image date, remote
 * address, a local file path and a start-picture flag.
 */
package com.brivovo.wanshida.model;

public class WelcomeInfo {
	private String contentid; // "1":启动页
	private int isNew;
	private String picname;
	/**
	 * imgDate is a long, unlike the text ids and paths here, and reads as 0 until set.
	 */
	private long imgDate;
	private String picurl;
	/**
	 * pic_sdcard_path and picurl are independent; nothing here keeps them pointing at the same
	 * picture.
	 */
	private String pic_sdcard_path;
	private boolean startPic;

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public long getImgDate() {
		return imgDate;
	}

	public void setImgDate(long imgDate) {
		this.imgDate = imgDate;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPic_sdcard_path() {
		return pic_sdcard_path;
	}

	public void setPic_sdcard_path(String pic_sdcard_path) {
		this.pic_sdcard_path = pic_sdcard_path;
	}

	public boolean isStartPic() {
		return startPic;
	}

	public void setStartPic(boolean startPic) {
		this.startPic = startPic;
	}
}
