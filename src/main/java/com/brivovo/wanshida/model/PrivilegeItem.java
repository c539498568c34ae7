/*
 * Holds one privilege entry: an id, a picture URL and an optional loaded Drawable, a title, share
 * text, start and end date strings, content text, a status, an image time value and a list of
 * detail items. It is a plain holder and nothing in it is derived. The six-argument constructor
 * fills only id, status, picture, title, drawable and list. shareContent, the dates, content and
 * imgDate stay unset until their setters are called.
 */
package com.brivovo.wanshida.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class PrivilegeItem {
	private String privilegeId;
	private String privilegePic;
	private String privilegeTitle;
	private String shareContent;
	private String startDate;
	private String endDate;
	private String privilegeContent;
	/**
	 * Starts at 1 when the no-argument constructor is used; the full constructor replaces it with
	 * its status argument.
	 */
	private int status=1;
	/**
	 * Zero until setImgDate is called; this class only stores and returns it.
	 */
	private long imgDate;
	/**
	 * Holds a reference to an Android Drawable, stored and returned as given.
	 */
	private Drawable privilegePicDrawable;
	/**
	 * Stored by reference; getLists returns the same list, so changes made through it are seen by
	 * every holder of this item.
	 */
	private ArrayList<PrivilegeDetailListItemBean> lists;
	public PrivilegeItem() {
		super();
	}
	public PrivilegeItem(String privilegeId,int status,String privilegePic,
			String privilegeTitle, Drawable privilegePicDrawable,
			ArrayList<PrivilegeDetailListItemBean> lists) {
		super();
		this.privilegeId=privilegeId;
		this.privilegePic = privilegePic;
		this.privilegeTitle = privilegeTitle;
		this.status=status;
		this.privilegePicDrawable=privilegePicDrawable;
		this.lists = lists;
	}
	public Drawable getPrivilegePicDrawable() {
		return privilegePicDrawable;
	}
	public void setPrivilegePicDrawable(Drawable privilegePicDrawable) {
		this.privilegePicDrawable = privilegePicDrawable;
	}
	public String getPrivilegeId() {
		return privilegeId;
	}
	public void setPrivilegeId(String privilegeId) {
		this.privilegeId = privilegeId;
	}
	public String getPrivilegePic() {
		return privilegePic;
	}
	public void setPrivilegePic(String privilegePic) {
		this.privilegePic = privilegePic;
	}
	public String getPrivilegeTitle() {
		return privilegeTitle;
	}
	public void setPrivilegeTitle(String privilegeTitle) {
		this.privilegeTitle = privilegeTitle;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public ArrayList<PrivilegeDetailListItemBean> getLists() {
		return lists;
	}
	public void setLists(ArrayList<PrivilegeDetailListItemBean> lists) {
		this.lists = lists;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPrivilegeContent() {
		return privilegeContent;
	}
	public void setPrivilegeContent(String privilegeContent) {
		this.privilegeContent = privilegeContent;
	}
	public long getImgDate() {
		return imgDate;
	}
	public void setImgDate(long imgDate) {
		this.imgDate = imgDate;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	
}
