/*
 * Lets the user request a return for the order in the "order_id" extra, with a typed reason.
 * submit sends the applyReturn call through ApiHelper. On success it sets result 1 and closes, so
 * the caller can refresh.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.service.URLProcessor;

/**
 * 申请退货: 填写原因后提交 (applyReturn), 成功时返回结果1
 */
public class PayoffReturnActivity extends BaseActivity {

	private EditText reasonET;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payoff_return);
		((TextView) findViewById(R.id.topbar_title_tv)).setText(getString(R.string.payoff_apply_return));
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		orderId = getIntent().getStringExtra("order_id");
		reasonET = (EditText) findViewById(R.id.payoff_return_reason);
		findViewById(R.id.payoff_return_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String reason = reasonET.getText().toString().trim();
		// The reason is trimmed first, so input that is only whitespace counts as empty and
		// nothing is sent.
		if (TextUtils.isEmpty(reason)) {
			Utility.showToast(this, "请填写退货原因");
			return;
		}
		// Requires a logged-in user, since the uid comes from Utility.currentUser.
		String url = URLProcessor.bulidUrl("applyReturn", "uid", Utility.currentUser.getUserId(),
				"orderID", orderId, "reason", reason);
		Utility.showProgressDialog(this, "正在提交...");
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				// Success needs both a result code of 1 and the text "code":100 in the raw JSON
				// response. Anything else is passed to toastErrorMessage.
				if (resultCode == 1 && result.contains("\"code\":100")) {
					Utility.showToast(PayoffReturnActivity.this, "退货申请已提交");
					setResult(1);
					finish();
				} else {
					Utility.toastErrorMessage(result, PayoffReturnActivity.this);
				}
			}
		});
	}
}
