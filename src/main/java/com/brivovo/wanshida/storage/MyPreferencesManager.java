/*
 * Reads and writes app settings in one private SharedPreferences file. Every setter commits
 * synchronously. String getters return null for keys never written; integer settings default to -1
 * and boolean ones to false.
 */
package com.brivovo.wanshida.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 应用的配置信息 (SharedPreferences)
 */
public class MyPreferencesManager {
	/**
	 * The file name. Changing it would hide every value already stored.
	 */
	private static final String NAME = "wanshida_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		// commit writes before it returns, so the value is stored by the time the setter ends. Its
		// boolean result is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	private static String getString(Context context, String key) {
		// The null default lets callers tell an unset key apart from an empty string.
		return prefs(context).getString(key, null);
	}

	// 上次下单的分店
	public static void setChoicedShopBranchId(Context context, String branchId) {
		putString(context, "choicedShopBranchId", branchId);
	}

	public static String getChoicedShopBranchId(Context context) {
		return getString(context, "choicedShopBranchId");
	}

	// 礼品分类的缓存
	public static void setGiftCategoryJson(Context context, String json) {
		putString(context, "giftCategoryJson", json);
	}

	public static String getGiftCategoryJson(Context context) {
		return getString(context, "giftCategoryJson");
	}

	// 商家的积分与哇点兑换比例, -1表示不兑换
	public static void setpCredit(Context context, int pCredit) {
		prefs(context).edit().putInt("pCredit", pCredit).commit();
	}

	public static int getpCredit(Context context) {
		// Returns -1 until setpCredit has been called. pWoo is stored under its own key, so each
		// of the pair is checked on its own.
		return prefs(context).getInt("pCredit", -1);
	}

	public static void setpWoo(Context context, int pWoo) {
		prefs(context).edit().putInt("pWoo", pWoo).commit();
	}

	public static int getpWoo(Context context) {
		return prefs(context).getInt("pWoo", -1);
	}

	// 积分互换的对话框是否已显示过
	public static void setFistStartFlag(Context context, boolean flag) {
		prefs(context).edit().putBoolean("fistStartFlag", flag).commit();
	}

	public static boolean getFistStartFlag(Context context) {
		// false until the setter runs, so a fresh install reads false.
		return prefs(context).getBoolean("fistStartFlag", false);
	}

	// 商家活动 (json)
	public static void setShopActivitys(Context context, String json) {
		putString(context, "shopActivitys", json);
	}

	public static String getShopActivitys(Context context) {
		return getString(context, "shopActivitys");
	}

	// 是否可以申请退货
	public static void setCan_return(Context context, boolean canReturn) {
		prefs(context).edit().putBoolean("can_return", canReturn).commit();
	}

	public static boolean getCan_return(Context context) {
		return prefs(context).getBoolean("can_return", false);
	}

	// 设备id, 第一次使用时生成
	public static String getDeviceID(Context context) {
		String id = getString(context, "deviceID");
		if (id == null) {
			// A random UUID with its dashes removed, giving 32 hex characters. It is stored on
			// first use and returned unchanged afterwards, until the app's data is cleared.
			id = UUID.randomUUID().toString().replace("-", "");
			putString(context, "deviceID", id);
		}
		return id;
	}

	// 上次登录的用户id, null表示没有
	public static void setLastUserId(Context context, String userId) {
		// Passing null to putString has the same effect as removing the key, so getLastUserId then
		// returns null.
		putString(context, "lastUserId", userId);
	}

	public static String getLastUserId(Context context) {
		return getString(context, "lastUserId");
	}

	// QQ登录的appId, null表示不开放QQ登录
	public static void setQqLoginAppId(Context context, String appId) {
		putString(context, "qqLoginAppId", appId);
	}

	public static String getQqLoginAppId(Context context) {
		return getString(context, "qqLoginAppId");
	}

	// 微信登录的appId和key, null表示不开放微信登录
	public static void setWeichatAppId(Context context, String appId) {
		putString(context, "weichatAppId", appId);
	}

	public static String getWeichatAppId(Context context) {
		return getString(context, "weichatAppId");
	}

	public static void setWeichatKey(Context context, String key) {
		// Stored as plain text in the private preferences file, like the other settings.
		putString(context, "weichatKey", key);
	}

	public static String getWeichatKey(Context context) {
		return getString(context, "weichatKey");
	}
}
