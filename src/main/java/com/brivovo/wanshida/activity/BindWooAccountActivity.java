/*
 * Binds a Woo account to the signed-in user. The submit button sends the uid, trimmed account and
 * untrimmed password to bindWoo. A reply whose text contains code 100 updates Utility.currentUser
 * and the stored user row from the reply's data, then closes the screen. Any other reply goes to
 * Utility.toastErrorMessage and the screen stays open.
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
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.DatabaseHelper;

import org.json.JSONObject;

/**
 * 绑定哇点账号 (bindWoo), 成功后保存到当前用户和数据库
 */
public class BindWooAccountActivity extends BaseActivity {

	private EditText accountET, passwordET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_woo_account);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("绑定哇点");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		accountET = (EditText) findViewById(R.id.bind_woo_account);
		passwordET = (EditText) findViewById(R.id.bind_woo_password);
		findViewById(R.id.bind_woo_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
	}

	private void bind() {
		// Unlike the account, the password is not trimmed; it is final so the callback can store
		// it as typed.
		final String password = passwordET.getText().toString();
		String url = URLProcessor.bulidUrl("bindWoo", "uid", Utility.currentUser.getUserId(),
				"wooAccount", accountET.getText().toString().trim(), "wooPassword", password);
		Utility.showProgressDialog(this);
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				// The dialog is closed first so it goes away on success and failure alike.
				Utility.closeProgressDialog();
				// Success needs resultCode 1 and a match on the raw reply text, not a parsed
				// field.
				if (resultCode == 1 && result.contains("\"code\":100")) {
					try {
						JSONObject data = new JSONObject(result).getJSONObject("data");
						User user = Utility.currentUser;
						user.setBindWoo(true);
						user.setWooUserName(data.getString("wooUserName"));
						user.setWooPassword(password);
						user.setWooIntegral(data.getInt("wooIntegral"));
						// Passes 1 as the first argument as it stands, plus the same Woo name,
						// password and points just set on the user.
						new DatabaseHelper(BindWooAccountActivity.this).updateUserInfo(1, user.getWooUserName(),
								password, user.getWooIntegral());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Utility.showToast(BindWooAccountActivity.this, "绑定成功");
					finish();
				} else {
					Utility.toastErrorMessage(result, BindWooAccountActivity.this);
				}
			}
		});
	}
}
