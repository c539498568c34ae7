/*
 * Holds a member's current points as an int and a list of point records, each a string map.
 */
package com.brivovo.wanshida.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralDetailBean {
	private int currentIntegral;
	/**
	 * Starts empty, so an unfilled bean shows no records. The setter replaces the list reference
	 * itself, including with null.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>(); // 每条记录: date, reason, credits

	public int getCurrentIntegral() {
		return currentIntegral;
	}

	public void setCurrentIntegral(int currentIntegral) {
		this.currentIntegral = currentIntegral;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
}
