/*
 * Builds a list of IndexAdInfo from the reply's "data" array, one object per element, copying
 * adID, title, img, imgDate, url, type and updateDate where present and non-null. The constructor
 * does all the parsing; a JSONException is printed and keeps the ads read so far.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.IndexAdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告. img stays a relative path.
 */
public class IndexAdInfoParser extends BaseParser {
	private static final long serialVersionUID = 8740093312960563772L;
	private ArrayList<IndexAdInfo> list;

	public IndexAdInfoParser(String json) {
		super(json);
		// Created first, so getList gives an empty list, never null, when data is absent or the
		// JSON is bad.
		list = new ArrayList<IndexAdInfo>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					IndexAdInfo ad = new IndexAdInfo();
					if (!jo2.isNull("adID")) {
						ad.setAdid(jo2.getInt("adID"));
					}
					if (!jo2.isNull("title")) {
						ad.setAd_title(jo2.getString("title"));
					}
					if (!jo2.isNull("img")) {
						ad.setPicUrl(jo2.getString("img"));
					}
					if (!jo2.isNull("imgDate")) {
						// getLong accepts a number or numeric text; anything else throws and ends
						// parsing of the remaining ads.
						ad.setImgDate(jo2.getLong("imgDate"));
					}
					if (!jo2.isNull("url")) {
						ad.setAd_url(jo2.getString("url"));
					}
					if (!jo2.isNull("type")) {
						ad.setAd_type(jo2.getInt("type"));
					}
					if (!jo2.isNull("updateDate")) {
						ad.setUpdateDate(jo2.getString("updateDate"));
					}
					list.add(ad);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<IndexAdInfo> getList() {
		return list;
	}
}
