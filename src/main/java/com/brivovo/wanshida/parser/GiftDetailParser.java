/*
 * Reads a gift-detail reply into one GiftDetailBean in the constructor. After handing the text to
 * BaseParser, it takes the "data" object and copies each present, non-null key into the bean, with
 * fromShopID going to setFromShopid and giftContent to setContent. A JSONException is printed and
 * stops parsing, leaving the bean with the fields set before it.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.GiftDetailBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品详情. giftPic is an array of {img}; every img goes to the picture list as a relative path.
 */
public class GiftDetailParser extends BaseParser {
	private static final long serialVersionUID = -6113570247960830231L;
	private GiftDetailBean bean;

	public GiftDetailParser(String json) {
		super(json);
		// Created before the try block, so getGiftDetailBean never returns null, even for a reply
		// without data or with bad JSON.
		bean = new GiftDetailBean();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				if (!data.isNull("giftName")) {
					bean.setGiftName(data.getString("giftName"));
				}
				if (!data.isNull("giftIntegral")) {
					bean.setGiftIntegral(data.getString("giftIntegral"));
				}
				if (!data.isNull("giftPrice")) {
					bean.setGiftPrice(data.getString("giftPrice"));
				}
				if (!data.isNull("brand")) {
					bean.setBrand(data.getString("brand"));
				}
				if (!data.isNull("stock")) {
					bean.setStock(data.getString("stock"));
				}
				if (!data.isNull("typeOfSend")) {
					bean.setTypeOfSend(data.getString("typeOfSend"));
				}
				if (!data.isNull("fromShopID")) {
					bean.setFromShopid(data.getString("fromShopID"));
				}
				if (!data.isNull("fromShopName")) {
					bean.setFromShopName(data.getString("fromShopName"));
				}
				if (!data.isNull("giftContent")) {
					bean.setContent(data.getString("giftContent"));
				}
				if (!data.isNull("giftPic")) {
					JSONArray ja = data.getJSONArray("giftPic");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject pic = ja.getJSONObject(i);
						if (!pic.isNull("img")) {
							// Appended through getPicUrls in array order; elements without img are
							// skipped, so there may be fewer pictures than giftPic entries.
							bean.getPicUrls().add(pic.getString("img"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GiftDetailBean getGiftDetailBean() {
		return bean;
	}
}
