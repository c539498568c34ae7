/*
 * Reads only after super(json) has run, using the inherited code field. The bean is created only
 * once "data" is found, so a code 100 reply without data also leaves getIntegralItem null. Change
 * records are read without presence checks: a record missing date, reason or credits throws
 * JSONException, which is printed and ends the loop with earlier records kept.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.IntegralDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细: the current points and one record map (date, reason, credits) per change. Only a code
 * 100 reply is read; otherwise getIntegralItem is null.
 */
public class IntegralParser extends BaseParser {
	private static final long serialVersionUID = -8630167729051480147L;
	private IntegralDetailBean integralItem;

	public IntegralParser(String json) {
		super(json);
		if (code != 100) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				integralItem = new IntegralDetailBean();
				if (!data.isNull("credits")) {
					integralItem.setCurrentIntegral(data.getInt("credits"));
				}
				if (!data.isNull("list")) {
					JSONArray ja = data.getJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo2 = ja.getJSONObject(i);
						Map<String, String> record = new HashMap<String, String>();
						// getString throws when a key is absent, unlike the isNull-guarded reads
						// elsewhere, so one incomplete record stops the rest.
						record.put("date", jo2.getString("date"));
						record.put("reason", jo2.getString("reason"));
						record.put("credits", jo2.getString("credits"));
						integralItem.getList().add(record);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public IntegralDetailBean getIntegralItem() {
		return integralItem;
	}
}
