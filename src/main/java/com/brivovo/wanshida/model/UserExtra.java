/*
 * Holds extra per-user counts and card data: open orders, exchanged gifts, current points,
 * bookings, card level, and the card number alongside an older card number.
 */
package com.brivovo.wanshida.model;

public class UserExtra {
	/**
	 * All counts are plain ints that start at 0; the setters store any value, negatives included,
	 * without checks.
	 */
	private int notCompleteOrder;
	private int exchangeGift;
	private int currentIntegral;
	private int reserveCount;
	private int cardLevel;
	/**
	 * cardNumber and oldcardNumber are separate texts; setting one leaves the other unchanged.
	 */
	private String cardNumber;
	private String oldcardNumber;

	public int getNotCompleteOrder() {
		return notCompleteOrder;
	}

	public void setNotCompleteOrder(int notCompleteOrder) {
		this.notCompleteOrder = notCompleteOrder;
	}

	public int getExchangeGift() {
		return exchangeGift;
	}

	public void setExchangeGift(int exchangeGift) {
		this.exchangeGift = exchangeGift;
	}

	public int getCurrentIntegral() {
		return currentIntegral;
	}

	public void setCurrentIntegral(int currentIntegral) {
		this.currentIntegral = currentIntegral;
	}

	public int getReserveCount() {
		return reserveCount;
	}

	public void setReserveCount(int reserveCount) {
		this.reserveCount = reserveCount;
	}

	public int getCardLevel() {
		return cardLevel;
	}

	public void setCardLevel(int cardLevel) {
		this.cardLevel = cardLevel;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getOldcardNumber() {
		return oldcardNumber;
	}

	public void setOldcardNumber(String oldcardNumber) {
		this.oldcardNumber = oldcardNumber;
	}
}
