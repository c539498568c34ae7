/*
 * Holds one booking as text fields: id, party size, date, time, weekday, state, shop name and
 * address. ReservationDetailItem extends it with no members of its own, so booking lists and
 * booking details share exactly these fields.
 */
package com.brivovo.wanshida.model;

public class ReservationListItem {
	private String reserveId;
	/**
	 * The party size is text, not a number, so counting or comparing it needs a conversion first.
	 */
	private String personCount;
	private String reserveDate;
	private String reserveTime;
	private String weekday;
	private String state;
	private String shopName;
	private String address;

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
