/*
 * Drives QQ login through the Tencent SDK and reports the result through the callback. login()
 * builds the client, ends any valid session, and starts an "all"-scope authorization whose result
 * reaches loginListener. That listener then asks for the user profile, and
 * loginListenerForGetUserInfo turns the profile into a loginSuccess call. The host activity must
 * pass its activity results to doActivityResult, and only after login() has run, because mTencent
 * is first set there. Null or empty responses and SDK errors all become the same generic onError
 * message, and a cancel becomes userCancel.
 */
package com.brivovo.wanshida.custom.thirdpartylogin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.brivovo.wanshida.custom.Debug;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginTools {

	private String TAG = QQLoginTools.class.getSimpleName();
	private Activity instance;
	private String userSex = "";
	private String userProvince = "";
	private String userNickName = "";
	private String _qqLoginAppId = "";
	private IThirdPartyLoginCallback iLoginResult;

	public QQLoginTools(Activity act, String qqloginAppId, IThirdPartyLoginCallback iLoginResult) {
		instance = act;
		this._qqLoginAppId = qqloginAppId;
		this.iLoginResult = iLoginResult;
	}

	Tencent mTencent;

	public void login() {
		mTencent = Tencent.createInstance(_qqLoginAppId, instance);
		// Logging out first makes every login() go through authorization again instead of reusing
		// a stored session.
		if (mTencent.isSessionValid()) {
			mTencent.logout(instance);
		}
		mTencent.login(instance, "all", loginListener);
	}
	
	/**
	 * Calling this before login() throws a NullPointerException, because mTencent is still null.
	 */
	public void doActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared handling for both SDK requests: it rejects a null or empty JSON response, maps errors
	 * and cancels to the callback, and gives doComplete only a non-empty JSONObject.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Debug.e(TAG, "登录异常，返回数据为空");
				iLoginResult.onError("登录异常,请稍后再试");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Debug.e(TAG, "登录异常，返回数据解析错误");
				iLoginResult.onError("登录异常,请稍后再试");
				return;
			}
			doComplete((JSONObject) response);
		}

		/**
		 * Does nothing by default, so a subclass that doesn't override it would end the flow
		 * without calling the callback.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Debug.e(TAG, e.errorDetail);
			iLoginResult.onError("登录异常,请稍后再试");
		}

		@Override
		public void onCancel() {
			iLoginResult.userCancel();
		}
	}

	IUiListener loginListener = new BaseUiListener() {
		
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());
			// Authorization has just set the token on mTencent, and the profile request uses it.
			UserInfo info = new UserInfo(instance, mTencent.getQQToken());
			info.getUserInfo(loginListenerForGetUserInfo);
		}
	};
	
	IUiListener loginListenerForGetUserInfo = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject res) {
            try {
            	userSex= String.valueOf(res.get("gender"));
            	// The province and city are joined with no separator, so "Guangdong" and
            	// "Shenzhen" give "GuangdongShenzhen".
            	userProvince = String.valueOf(res.get("province"))+String.valueOf(res.get("city"));
            	userNickName = String.valueOf(res.getString("nickname"));
            	mTencent.getQQToken();
            	iLoginResult.loginSuccess(mTencent.getOpenId(), userNickName, userSex, userProvince);
            } catch (JSONException e) {
                e.printStackTrace();
                iLoginResult.onError("登录异常,请稍后再试");
            }
        }

    };
}
