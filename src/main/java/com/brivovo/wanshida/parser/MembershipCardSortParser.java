/*
 * Builds one MembershipCardSortBean per element of the reply's "data" array, copying cardLevel,
 * title, content, img and imgDate when present and non-null. The list is created before parsing,
 * so it is empty, not null, on bad input; a JSONException is printed and earlier entries are kept.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.MembershipCardSortBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡分类. img stays relative: DatabaseHelper.addMemberCard adds the image head.
 */
public class MembershipCardSortParser extends BaseParser {
	private static final long serialVersionUID = -5526018930427190163L;
	private ArrayList<MembershipCardSortBean> list;

	public MembershipCardSortParser(String json) {
		super(json);
		list = new ArrayList<MembershipCardSortBean>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					MembershipCardSortBean bean = new MembershipCardSortBean();
					if (!jo2.isNull("cardLevel")) {
						// Read with getString, so a numeric level arrives as its text form; for
						// example 2 becomes "2".
						bean.setLevel(jo2.getString("cardLevel"));
					}
					if (!jo2.isNull("title")) {
						bean.setTitle(jo2.getString("title"));
					}
					if (!jo2.isNull("content")) {
						bean.setContent(jo2.getString("content"));
					}
					if (!jo2.isNull("img")) {
						bean.setPic_url(jo2.getString("img"));
					}
					if (!jo2.isNull("imgDate")) {
						bean.setImgDate(jo2.getLong("imgDate"));
					}
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<MembershipCardSortBean> getList() {
		return list;
	}
}
