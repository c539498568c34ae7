package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ShopHuodong;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家活动, from the shopActivitys text kept in the preferences: an array of {name, url, localUrl,
 * img}, not a reply envelope. getLists is null when there is no such text.
 */
public class ShopHuodongParser {
	private List<ShopHuodong> lists;

	public ShopHuodongParser(String json) {
		if (json == null || json.length() == 0) {
			return;
		}
		try {
			JSONArray ja = new JSONArray(json);
			lists = new ArrayList<ShopHuodong>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				ShopHuodong huodong = new ShopHuodong();
				if (!jo.isNull("name")) {
					huodong.setName(jo.getString("name"));
				}
				if (!jo.isNull("url")) {
					huodong.setUrl(jo.getString("url"));
				}
				if (!jo.isNull("localUrl")) {
					huodong.setLocalUrl(jo.getString("localUrl"));
				}
				lists.add(huodong);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ShopHuodong> getLists() {
		return lists;
	}
}
