/*
 * Turns the reply's "data" array into ProductFirstClassBean entries, with attID becoming the
 * first-class id and attName the title. Every array element yields an entry, even when both keys
 * are missing or null. On a JSONException the error is printed and the list keeps the entries
 * added before it.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ProductFirstClassBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌列表和食品工场列表: attributes (att1_id/att2_id of the product list), id and name.
 */
public class GoodsCatalogListParser extends BaseParser {
	private static final long serialVersionUID = -3196554187325903140L;
	private List<ProductFirstClassBean> list;

	public GoodsCatalogListParser(String json) {
		super(json);
		// Created before parsing, so getList returns an empty list rather than null for bad or
		// empty replies.
		list = new ArrayList<ProductFirstClassBean>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					ProductFirstClassBean bean = new ProductFirstClassBean();
					if (!jo2.isNull("attID")) {
						bean.setFirstclassId(jo2.getInt("attID"));
					}
					if (!jo2.isNull("attName")) {
						bean.setTitle(jo2.getString("attName"));
					}
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ProductFirstClassBean> getList() {
		return list;
	}
}
