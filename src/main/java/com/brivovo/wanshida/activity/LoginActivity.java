/*
 * Signs a user in either with account and password through the userLogin API, or through a QQ or
 * WeChat helper that calls back into this activity. Both paths build a User, put it in
 * Utility.currentUser and end in onLogined, which stores the user, sets RESULT_OK and finishes.
 * The logined flag set there is what finish checks to decide whether to broadcast that the user
 * left without signing in, so it must be set before finish runs. The QQ helper is kept in a field
 * because it needs the activity result forwarded to it.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.custom.thirdpartylogin.IThirdPartyLoginCallback;
import com.brivovo.wanshida.custom.thirdpartylogin.QQLoginTools;
import com.brivovo.wanshida.custom.thirdpartylogin.WeChatLoginTools;
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import org.json.JSONObject;

/**
 * 登录: 账号密码 (userLogin), 配置开放时还有QQ、微信登录. 成功时返回RESULT_OK;
 * 没登录就离开时发送fromLoginActivityBack广播 (登录检查打开的除外).
 */
public class LoginActivity extends BaseActivity implements IThirdPartyLoginCallback {
	private static final String TAG = LoginActivity.class.getSimpleName();
	private EditText accountET, passwordET;
	private String loginType;
	private boolean logined;
	private QQLoginTools qqLoginTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// loginType is only compared with "fromCheckLogin" in finish; null or any other value lets
		// a back-out broadcast be sent.
		loginType = getIntent().getStringExtra("loginType");
		findView();
	}

	private void findView() {
		((TextView) findViewById(R.id.topbar_title_tv)).setText("登录");
		findViewById(R.id.topbar_left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		accountET = (EditText) findViewById(R.id.login_account_et);
		passwordET = (EditText) findViewById(R.id.login_password_et);
		findViewById(R.id.login_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		// A null app id leaves the QQ button as the layout sets it; any non-null id shows it and
		// wires the click.
		final String qqAppId = MyPreferencesManager.getQqLoginAppId(this);
		if (qqAppId != null) {
			Button qqBtn = (Button) findViewById(R.id.login_qq_btn);
			qqBtn.setVisibility(View.VISIBLE);
			qqBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Kept in a field so onActivityResult can pass the QQ result back; each tap
					// makes a new helper that replaces the previous one.
					qqLoginTools = new QQLoginTools(LoginActivity.this, qqAppId, LoginActivity.this);
					qqLoginTools.login();
				}
			});
		}
		final String weichatAppId = MyPreferencesManager.getWeichatAppId(this);
		if (weichatAppId != null) {
			Button wechatBtn = (Button) findViewById(R.id.login_wechat_btn);
			wechatBtn.setVisibility(View.VISIBLE);
			wechatBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The WeChat helper is not kept, so no activity result is forwarded to it.
					new WeChatLoginTools(LoginActivity.this, weichatAppId,
							MyPreferencesManager.getWeichatKey(LoginActivity.this), LoginActivity.this).login();
				}
			});
		}
	}

	private void login() {
		// The password is used untrimmed and captured for the callback, where it is stored on the
		// User; only the account is trimmed.
		final String password = passwordET.getText().toString();
		String url = URLProcessor.bulidUrl("userLogin", "account", accountET.getText().toString().trim(),
				"password", password);
		Utility.showProgressDialog(this, "正在登录...");
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				// Success is judged by the response text containing "code":100; anything else is
				// shown as an error, with the dialog already closed.
				if (!result.contains("\"code\":100")) {
					Utility.toastErrorMessage(result, LoginActivity.this);
					return;
				}
				// A missing data object or uid throws and is reported like a failed login, leaving
				// currentUser unchanged because it is assigned only after parsing.
				try {
					JSONObject data = new JSONObject(result).getJSONObject("data");
					User user = new User();
					user.setUserId(data.getString("uid"));
					Utility.readUser(LoginActivity.this, user, data);
					user.setUserPassword(password);
					Utility.currentUser = user;
					onLogined();
				} catch (Exception e) {
					Debug.e(TAG, "login: " + e);
					Utility.toastErrorMessage(result, LoginActivity.this);
				}
			}
		});
	}

	private void onLogined() {
		// Set before finish so the overridden finish does not send the back-out broadcast.
		logined = true;
		Utility.storeUserInfo(this);
		setResult(RESULT_OK);
		finish();
	}

	// 第三方登录成功: 用openId作为用户id, 从服务器取用户信息
	@Override
	public void loginSuccess(String openId, String nickName, String userSex, String userProvince) {
		User user = new User();
		user.setUserId(openId);
		user.setUserNickName(nickName);
		user.setLoginByThird(true);
		// Set before the server call and cleared again on failure, so a failed attempt leaves no
		// signed-in user.
		Utility.currentUser = user;
		Utility.updateUserinfoByServer(this, new Utility.LoginCompleteListener() {
			@Override
			public void onLoginComplete(boolean isLoginSuccess) {
				if (isLoginSuccess) {
					onLogined();
				} else {
					Utility.currentUser = null;
					Utility.showToast(LoginActivity.this, "登录失败，请稍后再试");
				}
			}
		});
	}

	@Override
	public void userCancel() {
		Utility.showToast(this, "已取消登录");
	}

	@Override
	public void onError(String message) {
		Utility.showToast(this, message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the QQ flow needs the result; the field is null until the QQ button is first
		// tapped.
		if (qqLoginTools != null) {
			qqLoginTools.doActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		// 登录检查 (BaseActivity) 自己处理返回结果
		if (!logined && !"fromCheckLogin".equals(loginType)) {
			// Reached whenever the screen closes without a login, including through the top-bar
			// back button.
			sendBroadcast(new Intent("fromLoginActivityBack"));
		}
		super.finish();
	}
}
