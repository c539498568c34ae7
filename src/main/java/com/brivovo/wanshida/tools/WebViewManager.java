/*
 * Maps a page number to a title and an HTML file under Constant.URL_WOO_WEB_URL_HEAD, then starts
 * WebViewContainerActivity with them. Numbers without a case start nothing.
 */
package com.brivovo.wanshida.tools;

import android.app.Activity;
import android.content.Intent;

import com.brivovo.wanshida.activity.WebViewContainerActivity;
import com.brivovo.wanshida.custom.Constant;

/**
 * Opens the fixed web pages (under Constant.URL_WOO_WEB_URL_HEAD) by number.
 */
public class WebViewManager {

	public static void webviewStartActivity(Activity activity, int n) {
		String title;
		String page;
		switch (n) {
		case 3:
			title = "隐私保护";
			page = "privacy.html";
			break;
		case 4:
			title = "版权声明";
			page = "copyright.html";
			break;
		case 5:
			title = "帮助手册";
			page = "help.html";
			break;
		case 7:
			title = "积分等级详情";
			page = "integral.html";
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			// the four banner pages of the More tab
			title = "活动详情";
			// n minus 8 picks the file. For example, 9 opens more1.html and 12 opens more4.html.
			page = "more" + (n - 8) + ".html";
			break;
		default:
			return;
		}
		Intent intent = new Intent(activity, WebViewContainerActivity.class);
		intent.putExtra("webviewTitleName", title);
		intent.putExtra("webviewUrl", Constant.URL_WOO_WEB_URL_HEAD + page);
		// The page number also goes along under webviewCase, next to the title and the full URL.
		intent.putExtra("webviewCase", n);
		activity.startActivity(intent);
	}
}
