/*
 * Builds one PrivilegeItem from an activity-detail reply. PrivilegeInfoParser.parseItem maps the
 * object under "data", then each element of its "list" becomes a PrivilegeDetailListItemBean
 * appended to the item's lists. getPrivilegeItem never returns null.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.PrivilegeDetailListItemBean;
import com.brivovo.wanshida.model.PrivilegeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情: the activity's own keys (as in PrivilegeInfoParser) plus its "list" of entries.
 */
public class PrivilegeDetailParser extends BaseParser {
	private static final long serialVersionUID = 3641930712750288525L;
	private PrivilegeItem privilegeItem;

	public PrivilegeDetailParser(String json) {
		super(json);
		// A placeholder item with an empty list. It is what the getter returns when "data" is
		// missing or the text is not JSON.
		privilegeItem = new PrivilegeItem();
		ArrayList<PrivilegeDetailListItemBean> lists = new ArrayList<PrivilegeDetailListItemBean>();
		privilegeItem.setLists(lists);
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				privilegeItem = PrivilegeInfoParser.parseItem(data);
				// parseItem returns a fresh item without lists, so the same list object is
				// attached again. Beans added below then show up in the item.
				privilegeItem.setLists(lists);
				if (!data.isNull("list")) {
					JSONArray ja = data.getJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo2 = ja.getJSONObject(i);
						PrivilegeDetailListItemBean bean = new PrivilegeDetailListItemBean();
						if (!jo2.isNull("id")) {
							bean.setId(jo2.getString("id"));
						}
						if (!jo2.isNull("title")) {
							bean.setTitle(jo2.getString("title"));
						}
						if (!jo2.isNull("content")) {
							bean.setContent(jo2.getString("content"));
						}
						if (!jo2.isNull("img")) {
							bean.setPicUrl(jo2.getString("img"));
						}
						if (!jo2.isNull("imgDate")) {
							// Read as a long. A non-numeric value throws and ends the loop,
							// keeping the beans already added.
							bean.setImgDate(jo2.getLong("imgDate"));
						}
						lists.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PrivilegeItem getPrivilegeItem() {
		return privilegeItem;
	}
}
