/*
 * Holds one contact person: an id, a name and a phone number as strings, plus an int default flag.
 * There are no checks, and strings stay null until set.
 */
package com.brivovo.wanshida.model;

public class ContactPersonBean {
	private String contactID;
	private String contactName;
	private String contactPhone;
	/**
	 * An int rather than a boolean. When never set it reads as 0.
	 */
	private int isDefault;

	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
