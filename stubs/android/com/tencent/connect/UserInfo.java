/*
 * Stand-in for the QQ open SDK's UserInfo (not available here). Without a sign-in there is no
 * user to fetch, so getUserInfo answers listener.onCancel().
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onCancel();
	}
}
