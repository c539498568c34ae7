/*
 * Base class for the app's activities. It drops saved fragment state when the activity is
 * recreated. It also lets a subclass run an action only once a user is logged in, sending the user
 * through LoginActivity when needed and picking up the result in onActivityResult.
 */
package com.brivovo.wanshida.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.brivovo.wanshida.activity.LoginActivity;

public class BaseActivity extends FragmentActivity {
	// 登录检查的请求码
	private static final int REQUEST_CODE_CHECK_LOGIN = 100;
	protected Button backBtn;
	private CheckLoginAction checkLoginAction;

	/**
	 * 需要登录后才能执行的操作
	 */
	public interface CheckLoginAction {
		void onUserLogined();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的Fragment, 子类自己重新添加
		if (savedInstanceState != null) {
			// With this key removed, FragmentActivity finds no fragments to restore, so subclasses
			// can add theirs again without getting duplicates.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 已登录时立即执行; 否则先打开登录页, 登录成功返回后再执行一次
	 */
	public void setCheckLoginAction(CheckLoginAction action) {
		if (Utility.currentUser != null) {
			action.onUserLogined();
			return;
		}
		checkLoginAction = action;
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("loginType", "fromCheckLogin");
		startActivityForResult(intent, REQUEST_CODE_CHECK_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CHECK_LOGIN) {
			// The pending action is cleared before it runs, so it fires at most once, and a
			// cancelled login leaves nothing behind.
			CheckLoginAction action = checkLoginAction;
			checkLoginAction = null;
			if (action != null && Utility.currentUser != null) {
				action.onUserLogined();
			}
		}
	}
}
