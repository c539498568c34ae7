/*
 * Converts the user's merchant points into Woo points. onCreate shows both balances from
 * Utility.currentUser and the rate read from preferences. swap checks the typed amount locally,
 * sends it with the uid to creditSwap, and on a code 100 reply copies both new balances from the
 * reply into currentUser, stores the user and closes.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import org.json.JSONObject;

/**
 * 积分互换: 把商家积分按商家的比例 (pCredit积分 = pWoo哇点) 换成哇点 (creditSwap)
 */
public class CreditSwapsActivity extends BaseActivity {

	private EditText amountET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_swaps);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("积分互换");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.credit_swaps_integral)).setText("商家积分：" + Utility.currentUser.getIntegral());
		((TextView) findViewById(R.id.credit_swaps_woo)).setText("哇点：" + Utility.currentUser.getWooIntegral());
		((TextView) findViewById(R.id.credit_swaps_rate)).setText("兑换比例：" + MyPreferencesManager.getpCredit(this)
				+ "积分 = " + MyPreferencesManager.getpWoo(this) + "哇点");
		amountET = (EditText) findViewById(R.id.credit_swaps_amount);
		findViewById(R.id.credit_swaps_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swap();
			}
		});
	}

	private void swap() {
		int amount;
		try {
			// Empty or non-numeric input becomes 0 and meets the same rejection as a zero or
			// negative amount.
			amount = Integer.parseInt(amountET.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			Utility.showToast(this, "请输入正确的积分数");
			return;
		}
		// Amounts above the locally known balance are refused before any request; typing 500 with
		// 300 points shows the shortage toast.
		if (amount > Utility.currentUser.getIntegral()) {
			Utility.showToast(this, "您的积分不足");
			return;
		}
		String url = URLProcessor.bulidUrl("creditSwap", "uid", Utility.currentUser.getUserId(),
				"amount", String.valueOf(amount));
		Utility.showProgressDialog(this);
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				if (resultCode == 1 && result.contains("\"code\":100")) {
					try {
						JSONObject data = new JSONObject(result).getJSONObject("data");
						// New balances come from the server reply, not from applying the rate on
						// the device.
						Utility.currentUser.setIntegral(data.getInt("integral"));
						Utility.currentUser.setWooIntegral(data.getInt("wooIntegral"));
					} catch (Exception e) {
						// A malformed reply is only logged; any balance set before the failure
						// stays set.
						e.printStackTrace();
					}
					// Runs even if parsing failed, saving whatever currentUser holds at that
					// point.
					Utility.storeUserInfo(CreditSwapsActivity.this);
					Utility.showToast(CreditSwapsActivity.this, "互换成功");
					finish();
				} else {
					Utility.toastErrorMessage(result, CreditSwapsActivity.this);
				}
			}
		});
	}
}
