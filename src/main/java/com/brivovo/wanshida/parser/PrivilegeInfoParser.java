/*
 * Parses the activity-list reply into PrivilegeItem objects, one per element of the "data" array,
 * in reply order. The static parseItem does the per-object mapping and is shared with
 * PrivilegeDetailParser. Keys that are missing or JSON null leave the matching field at its
 * default.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.PrivilegeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动列表
 */
public class PrivilegeInfoParser extends BaseParser {
	private static final long serialVersionUID = -4471306015573826046L;
	/**
	 * Never null. It is empty when "data" is absent, and otherwise holds the items parsed before
	 * any JSON error.
	 */
	private List<PrivilegeItem> list;

	public PrivilegeInfoParser(String json) {
		super(json);
		list = new ArrayList<PrivilegeItem>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					list.add(parseItem(ja.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One activity; PrivilegeDetailParser reads the same keys. img stays a relative path.
	 */
	static PrivilegeItem parseItem(JSONObject jo) throws JSONException {
		PrivilegeItem item = new PrivilegeItem();
		if (!jo.isNull("promotionsID")) {
			item.setPrivilegeId(jo.getString("promotionsID"));
		}
		if (!jo.isNull("title")) {
			item.setPrivilegeTitle(jo.getString("title"));
		}
		if (!jo.isNull("img")) {
			item.setPrivilegePic(jo.getString("img"));
		}
		if (!jo.isNull("imgDate")) {
			// Read as a long. A value that is not numeric throws out of parseItem, so the caller's
			// loop stops there.
			item.setImgDate(jo.getLong("imgDate"));
		}
		if (!jo.isNull("startDate")) {
			item.setStartDate(jo.getString("startDate"));
		}
		if (!jo.isNull("endDate")) {
			item.setEndDate(jo.getString("endDate"));
		}
		if (!jo.isNull("content")) {
			item.setPrivilegeContent(jo.getString("content"));
		}
		if (!jo.isNull("shareContent")) {
			item.setShareContent(jo.getString("shareContent"));
		}
		if (!jo.isNull("status")) {
			// Read as an int. Text that is not a number throws out of parseItem.
			item.setStatus(jo.getInt("status"));
		}
		return item;
	}

	public List<PrivilegeItem> getList() {
		return list;
	}
}
