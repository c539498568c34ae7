/*
 * Reads a push-message reply into the public dataList, one PushMSGInfo per element of the "data"
 * array, in order. The list is filled only when "data" is an array. Fields whose keys are missing
 * or JSON null stay at their defaults.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.PushMSGInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息列表. Also handed the unread-count reply, whose data is an object: the list then stays
 * empty. A null text is skipped, so this never throws.
 */
public class PushMSGParser extends BaseParser {
	private static final long serialVersionUID = 2250917760418133370L;
	/**
	 * Public and created at declaration, so it is never null, even when the constructor returns
	 * early.
	 */
	public List<PushMSGInfo> dataList = new ArrayList<PushMSGInfo>();

	public PushMSGParser(String json) {
		super(json);
		if (json == null) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.optJSONArray("data");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					PushMSGInfo info = new PushMSGInfo();
					if (!jo2.isNull("msgID")) {
						info.setMsgId(jo2.getString("msgID"));
					}
					if (!jo2.isNull("title")) {
						info.setTitle(jo2.getString("title"));
					}
					if (!jo2.isNull("content")) {
						info.setContent(jo2.getString("content"));
					}
					if (!jo2.isNull("isread")) {
						// Read as an int. A non-numeric value ends parsing, keeping the messages
						// read so far.
						info.setIsread(jo2.getInt("isread"));
					}
					if (!jo2.isNull("date")) {
						info.setDate(jo2.getString("date"));
					}
					dataList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
