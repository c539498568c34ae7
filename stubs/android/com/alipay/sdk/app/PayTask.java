/*
 * Billing stand-in for the Alipay app SDK's PayTask (not available here), which PayHelper calls.
 * Billing is not rebuilt: pay() never charges anything and always answers the user-cancelled
 * status (resultStatus 6001), so every order stays unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Blocking in the real SDK, so it is called off the UI thread. */
	public String pay(String orderInfo) {
		Log.d("PayTask", "pay " + orderInfo);
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
