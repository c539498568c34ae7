package com.brivovo.wanshida.custom;

/**
 * Texts for the status codes of GetDataService: 1 no network, 2 empty data, 3 failure.
 */
public class ApiErorrManager {

	public static String getMsg(int code) {
		switch (code) {
		case 1:
			return "网络不可用，请检查网络设置";
		case 2:
			return "暂无数据";
		default:
			return "获取数据失败，请稍后再试";
		}
	}
}
