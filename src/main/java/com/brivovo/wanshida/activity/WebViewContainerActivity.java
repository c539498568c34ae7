/*
 * Shows one web page inside the app, taking the title, URL and file-access switch from the
 * starting Intent's extras. Back navigation walks the page's history before the activity closes.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;

/**
 * 网页容器: 标题 webviewTitleName, 网址 webviewUrl; isLocScan 表示本地网页 (允许读文件).
 * webviewCase (哪个入口打开的) 不影响显示. 返回键先在网页中后退, 不能后退时关闭.
 */
public class WebViewContainerActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_container);
		((TextView) findViewById(R.id.topbar_title_tv)).setText(getIntent().getStringExtra("webviewTitleName"));
		// The top bar's left button goes through onBackPressed, so it also steps back in web
		// history first instead of closing at once.
		findViewById(R.id.topbar_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.webview_container_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// File access stays off unless the caller passes isLocScan as true; a missing extra counts
		// as false.
		webView.getSettings().setAllowFileAccess(getIntent().getBooleanExtra("isLocScan", false));
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("webviewUrl"));
	}

	@Override
	public void onBackPressed() {
		// Only when there is no page left to go back to does finish() close the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
