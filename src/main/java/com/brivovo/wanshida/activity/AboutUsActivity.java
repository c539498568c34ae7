/*
 * Shows the About Us page, with a top-bar back button and a version line built from
 * ApplicationManager.versionName.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;

/**
 * 关于我们: 应用名称、版本和简介
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("关于我们");
		// The top bar's left button does nothing but close this screen.
		findViewById(R.id.topbar_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.about_us_version_tv)).setText("版本：V" + ApplicationManager.versionName);
	}
}
