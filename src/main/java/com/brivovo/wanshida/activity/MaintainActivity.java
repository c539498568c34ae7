/*
 * Shows the maintain layout without a title bar and keeps a static reference to the live instance.
 * It also measures the status bar height once for Utility and saves app info when the user leaves
 * with back.
 */
package com.brivovo.wanshida.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;

public class MaintainActivity extends BaseActivity {
	
	public static final String TAG = MaintainActivity.class.getSimpleName();
	public static MaintainActivity instance = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.maintain);
		
		// onDestroy clears instance only if it still points at this activity, so a newer instance
		// is not wiped.
		instance = this;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
	
	
	/**
	 * 由这个方法得出状态栏的高度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The height is measured only while the shared value is still 0; rect.top of the visible
		// display frame gives the status bar height.
		if (0 == Utility.statusBarHeight) {
			// 获取状态栏高度
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			Utility.statusBarHeight = rect.top;
			Debug.println("statusBarHeight:" + Utility.statusBarHeight);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
		
		// 返回退出时保存应用信息
		Utility.storeInfoWhenExitApp(instance);
	}


}
