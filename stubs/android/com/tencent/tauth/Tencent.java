/*
 * Stand-in for the QQ open SDK's Tencent class (not available here), with the members
 * QQLoginTools calls. QQ sign-in is not rebuilt: there is never a session, and login answers
 * listener.onCancel() at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void logout(Context context) {
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
		return 0;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public QQToken getQQToken() {
		return new QQToken();
	}

	public String getOpenId() {
		return null;
	}
}
