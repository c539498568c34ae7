/*
 * Holds one gift order row: order and gift ids, count, delivery mode, gift name, points, price,
 * address, remark, date, branch, state, exchange code, image URL, gift type, receiver name, phone
 * and credits. Most fields are strings. getTypeOfSendDesc turns the delivery mode into a display
 * label.
 */
package com.brivovo.wanshida.model;

public class GiftOrderListItem {
	/** 到店自提 */
	public static final String TYPE_SEND_CUS_COM = "1";
	private String orderID;
	private String giftID;
	private String giftCount;
	/**
	 * Starts as an empty string rather than null, so an order whose delivery mode was never set is
	 * described as 商家配送 by getTypeOfSendDesc.
	 */
	private String typeOfSend = "";
	private String giftName;
	private String integralCount;
	private String giftPrice;
	private String address;
	private String remark;
	private String orderDate;
	private String branchID;
	/**
	 * State is a string, so callers compare by text, not by number.
	 */
	private String state;
	/**
	 * Null until set. Nothing here ties it to state or typeOfSend.
	 */
	private String exchangeCode;
	private String imageUrl;
	/**
	 * When never set this reads as 0.
	 */
	private int giftType;
	private String receivePersonName;
	private String phone;
	/**
	 * Kept as a string like integralCount, so numeric use needs parsing.
	 */
	private String credits;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setGiftID(String giftID) {
		this.giftID = giftID;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}

	public String getTypeOfSend() {
		return typeOfSend;
	}

	public void setTypeOfSend(String typeOfSend) {
		this.typeOfSend = typeOfSend;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getIntegralCount() {
		return integralCount;
	}

	public void setIntegralCount(String integralCount) {
		this.integralCount = integralCount;
	}

	public void setGiftPrice(String giftPrice) {
		this.giftPrice = giftPrice;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public String getReceivePersonName() {
		return receivePersonName;
	}

	public void setReceivePersonName(String receivePersonName) {
		this.receivePersonName = receivePersonName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	/**
	 * Returns 到店自提 only when typeOfSend equals "1". Any other value, including the default empty
	 * string and null, gives 商家配送. Calling equals on the constant means a null typeOfSend does not
	 * throw. For example, "1" gives 到店自提, and "2" or "" gives 商家配送.
	 */
	public String getTypeOfSendDesc() {
		return TYPE_SEND_CUS_COM.equals(typeOfSend) ? "到店自提" : "商家配送";
	}
}
