/*
 * Parses gift search results after BaseParser reads the envelope, turning each element of the data
 * array into a GiftListItemBean. Items are built the same way as in GiftListParser, but no wrapper
 * object is produced.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.GiftListItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSearchParser extends BaseParser {

	private static final long serialVersionUID = 9060739249568109284L;
	private String json;
	private List<GiftListItemBean> list;

	public GiftSearchParser(String json) {
		super(json);
		this.json = json;
		this.list = new ArrayList<GiftListItemBean>();
		parseJSON();
	}

	private void parseJSON() {
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					GiftListItemBean bean = new GiftListItemBean();
					JSONObject jo2 = ja.getJSONObject(i);
					if (!jo2.isNull("giftID")) {
						bean.setId(jo2.getString("giftID"));
					}
					if (!jo2.isNull("giftName")) {
						bean.setTitle(jo2.getString("giftName"));
					}
					if (!jo2.isNull("giftIntegral")) {
						bean.setIntegralCount(jo2.getString("giftIntegral"));
					}
					if (!jo2.isNull("giftContent")) {
						bean.setContent(jo2.getString("giftContent"));
					}
					if (!jo2.isNull("giftPic")) {

						// Only the first element's img is used. An empty array leaves the image
						// unset.
						JSONArray jaPics = jo2.getJSONArray("giftPic");
						if (jaPics.length() > 0) {
							JSONObject giftPic = jaPics.getJSONObject(0);
							if (!giftPic.isNull("img")) {
								bean.setImageUrl(giftPic.getString("img"));
							}
						}

					}
					if (!jo2.isNull("giftType")) {
						// A NumberFormatException from parseInt is not caught here and propagates
						// out of the constructor.
						bean.setGiftType(Integer.parseInt(jo2
								.getString("giftType")));
					}
					// One bean is added per element even when none of the keys is present.
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<GiftListItemBean> getList() {
		return list;
	}

}
