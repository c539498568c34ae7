/*
 * Holds one contact address: its id, the address line, province, city, district and zip code as
 * strings, plus an int default flag. It is a plain mutable holder with no checks, so every string
 * starts null until set.
 */
package com.brivovo.wanshida.model;

public class ContactAddressBean {
	private String addressID;
	private String address;
	private String province;
	private String city;
	private String district;
	private String zipCode;
	/**
	 * An int rather than a boolean, so callers choose its values. When never set it reads as 0.
	 */
	private int isDefault;

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
