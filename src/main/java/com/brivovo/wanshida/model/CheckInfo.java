/*
 * Pairs a check result string with the View it refers to, and both start null.
 */
package com.brivovo.wanshida.model;

import android.view.View;

public class CheckInfo {
	private String result; // "100" 表示通过，否则为提示文字
	/**
	 * A strong reference, so the View and its Context stay reachable while this object does.
	 */
	private View view;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
