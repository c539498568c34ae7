package com.brivovo.wanshida.custom;

import android.os.Environment;

import java.io.File;

/**
 * Server addresses and the shop id. Utility.initStrings fills them from res/values/config.xml.
 */
public class Constant {
	public static String SHOP_ID;
	// 接口地址前缀, 以"/"结尾
	public static String URL_HEAD;
	public static String URL_IMG_HEAD;
	public static String URL_IMG_HEAD_WOO_GIFT;
	public static String URL_WOO_WEB_URL_HEAD;
	// 应用下载页, 一个%s = 商家id
	public static String URL_DOWNLOAD;

	// 应用在SD卡上的缓存目录, 末尾不带分隔符
	public static String getFILE_ROOT() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wanshida";
	}
}
