/*
 * Holds one branch shop's data, mostly in public fields filled directly. The private m-prefixed
 * fields are overwritten by their getters from the public fields on each call, so a value passed
 * to the four-argument constructor, setName, setAdderss, setPhone or setmTime is lost at the next
 * matching get. Coordinates are kept as strings and parsed only when requested. distance starts at
 * -1, meaning no distance yet, and getDistanceFormat turns it into a display string in 米 or 公里.
 */
package com.brivovo.wanshida.model;

import java.math.BigDecimal;

public class FilialeInfo {
	public String branchID; // 分店ID
	public String cityID; // 城市二级ID
	public String cityName; // 所在市
	public String areaName;// 所在区
	public String shopName; // 分店名称
	public String shopAddress; // 门店地址
	public String phoneNumber; // 分店电话
	public String shopLat;
	public String shopIng;
	public String startTime; // 开始营业时间
	public String endTime; // 结束营业时间
	public String businessHours; // 营业时间的字符串格式(包含非连续多个时间段)

	/**
	 * -1 marks that no distance has been computed yet; getDistanceFormat returns an empty string
	 * for it.
	 */
	public double distance = -1.0;

	private String mName = null;
	private String mAdderss = null;
	private String mPhone = null;
	private String mTime = null;

	public FilialeInfo() {
	};

	public FilialeInfo(String mName, String mAdderss, String mPhone,
			String mTime) {
		this.mName = mName;
		this.mAdderss = mAdderss;
		this.mPhone = mPhone;
		this.mTime = mTime;
	}

	public String getName() {
		// Copies shopName over whatever the constructor or setName stored, so this getter returns
		// shopName and not the set value.
		this.mName = shopName;
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getAdderss() {
		this.mAdderss = shopAddress;
		return mAdderss;
	}

	public void setAdderss(String mAdderss) {
		this.mAdderss = mAdderss;
	}

	public String getPhone() {
		this.mPhone = phoneNumber;
		return mPhone;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getTime() {
		// Rebuilt on each call from the two public fields, e.g. startTime "09:00" and endTime
		// "22:00" give "09:00-22:00"; any value from setmTime is replaced.
		mTime = startTime + "-" + endTime;
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public double getShopLat() {
		// An empty string yields 0. Other text goes to Double.parseDouble, which throws
		// NumberFormatException if the text is not a number.
		return shopLat.length()==0?0:Double.parseDouble(shopLat);
	}

	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}

	public double getShopIng() {
		return shopIng.length()==0?0:Double.parseDouble(shopIng);
	}

	public void setShopIng(String shopIng) {
		this.shopIng = shopIng;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public double getDistance() {
		return distance;
	}
	
	public String getDistanceFormat(){
		String returnStr;
		// Ranges: below 100 gives "<100米"; from 100 to under 999 it is rounded to the nearest 10
		// m; under 100000 it is shown in kilometres with one decimal; anything larger gives
		// ">100公里".
		if(this.distance==-1)
			returnStr="";
		else if(this.distance<100)
			returnStr="<100米";
		else if(this.distance>=100&&this.distance<999){
			// Example: 456.0/10 = 45.6. setScale(0, 4) rounds half up (4 is
			// BigDecimal.ROUND_HALF_UP) to 46, and times 10 gives "460米". Building the BigDecimal
			// from a string keeps the double's printed digits and avoids its exact binary
			// expansion.
			BigDecimal big = new BigDecimal(this.distance/10+"");
			big = big.setScale(0, 4);
			returnStr=big.intValue()*10 +"米";
		}else if(this.distance<100000){
			// Example: 12345/100 = 123.45, rounded to 123, divided by 10 gives "12.3公里". A value
			// of 999.5 also lands here: 9.995 rounds to 10, giving "1.0公里".
			BigDecimal big = new BigDecimal(this.distance/100+"");
			big = big.setScale(0, 4);
			returnStr=big.doubleValue()/10 +"公里";
		}
		else
			returnStr=">100公里";
		return  returnStr;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		return "FilialeInfo [branchID=" + branchID + ", cityID=" + cityID
				+ ", cityName=" + cityName + ", shopName=" + shopName
				+ ", shopAddress=" + shopAddress + ", phoneNumber="
				+ phoneNumber + ", shopLat=" + shopLat + ", shopIng=" + shopIng
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", businessHours=" + businessHours + ", mName=" + mName
				+ ", mAdderss=" + mAdderss + ", mPhone=" + mPhone + ", mTime="
				+ mTime + "]";
	}
	
	
}
