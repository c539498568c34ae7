/*
 * Starts an Alipay client payment for one order. startpay builds the order string from the fields
 * the constructor stored, then runs the blocking PayTask.pay call on a new thread. A pass or fail
 * boolean is posted back to the listener on the activity's UI thread.
 */
package com.brivovo.wanshida.alipayhelper;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.brivovo.wanshida.custom.Debug;

/**
 * 支付宝客户端支付: 把订单交给支付宝 (后台线程), 结果在UI线程交给PayResultInterface
 */
public class PayHelper {
	private static final String TAG = PayHelper.class.getSimpleName();

	public interface PayResultInterface {
		void onPayResult(boolean payResult);
	}

	private Activity activity;
	private String orderId, price, contactName, shopId, phone;
	private int consumeType;
	private PayResultInterface payResultInterface;

	/**
	 * price是显示的金额, 带"￥"
	 */
	public PayHelper(Activity activity, String orderId, String price, String contactName, String shopId,
			String phone, int consumeType, PayResultInterface payResultInterface) {
		this.activity = activity;
		this.orderId = orderId;
		this.price = price;
		this.contactName = contactName;
		this.shopId = shopId;
		this.phone = phone;
		this.consumeType = consumeType;
		this.payResultInterface = payResultInterface;
	}

	public void startpay() {
		// The order string is quoted key=value pairs joined by "&". The price loses its "￥", so
		// "￥12.50" becomes total_fee="12.50". The body packs the shop id, phone and consume type,
		// separated by commas.
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&total_fee=\"" + price.replace("￥", "")
				+ "\"&subject=\"" + contactName + "\"&body=\"" + shopId + "," + phone + "," + consumeType + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Debug.v(TAG, "支付结果: " + result);
				// 9000 = 支付成功
				final boolean payResult = result != null && result.contains("resultStatus={9000}");
				// The listener may update views, so it is called on the UI thread rather than on
				// the payment thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payResultInterface.onPayResult(payResult);
					}
				});
			}
		}).start();
	}

	/**
	 * 客户端支付的结果由pay()直接返回, 不经过onActivityResult, 这里没有要处理的
	 */
	public void returnPay(int requestCode, int resultCode, Intent data) {
	}
}
