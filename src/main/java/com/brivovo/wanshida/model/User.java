/*
 * Holds a user's account fields: id, email, password, nickname, phone number, points (integral),
 * the bindWoo flag with wooUserName, wooPassword and wooIntegral, and whether login went through a
 * third party. Every field is reached only through its own getter and setter, with no checks and
 * no derived values.
 */
package com.brivovo.wanshida.model;

public class User {
	private String userId;
	private String userEmail;
	private String userPassword;
	private String userNickName;
	private String phoneNumber;
	/**
	 * integral and wooIntegral are separate counters; setting one never changes the other.
	 */
	private int integral;
	/**
	 * bindWoo starts false, and the woo fields do not depend on it: they keep whatever was set
	 * even while it is false.
	 */
	private boolean bindWoo;
	private String wooUserName;
	private String wooPassword;
	private int wooIntegral;
	private boolean loginByThird;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public boolean isBindWoo() {
		return bindWoo;
	}

	public void setBindWoo(boolean bindWoo) {
		this.bindWoo = bindWoo;
	}

	public String getWooUserName() {
		return wooUserName;
	}

	public void setWooUserName(String wooUserName) {
		this.wooUserName = wooUserName;
	}

	public String getWooPassword() {
		return wooPassword;
	}

	public void setWooPassword(String wooPassword) {
		this.wooPassword = wooPassword;
	}

	public int getWooIntegral() {
		return wooIntegral;
	}

	public void setWooIntegral(int wooIntegral) {
		this.wooIntegral = wooIntegral;
	}

	public boolean isLoginByThird() {
		return loginByThird;
	}

	public void setLoginByThird(boolean loginByThird) {
		this.loginByThird = loginByThird;
	}
}
