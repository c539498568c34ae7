/*
 * Builds the two-level home menu from the reply's "data" array: each element becomes a
 * ProductFirstClassBean, and each entry of its "children" array becomes a ProductSecondClassBean
 * under it. A child takes its first-class id from the parent bean, so the parent's firstMenuID
 * must be read before the children. The constructor does all the parsing; a JSONException is
 * printed and stops it, keeping the first-level entries already added.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ProductFirstClassBean;
import com.brivovo.wanshida.model.ProductSecondClassBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类: first menus with their second menus ("children"), as in GiftCategoryParser.
 */
public class IndexCatalogParser extends BaseParser {
	private static final long serialVersionUID = 1706392845563019852L;
	private ArrayList<ProductFirstClassBean> list;

	public IndexCatalogParser(String json) {
		super(json);
		list = new ArrayList<ProductFirstClassBean>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					ProductFirstClassBean bean = new ProductFirstClassBean();
					if (!jo2.isNull("firstMenuID")) {
						bean.setFirstclassId(jo2.getInt("firstMenuID"));
					}
					if (!jo2.isNull("firstMenuName")) {
						bean.setTitle(jo2.getString("firstMenuName"));
					}
					if (!jo2.isNull("updateDate")) {
						bean.setUpdate_time(jo2.getString("updateDate"));
					}
					// The picture is a nested object, not a string; only its img and imgDate are
					// read.
					if (!jo2.isNull("firstMenuPic")) {
						JSONObject pic = jo2.getJSONObject("firstMenuPic");
						if (!pic.isNull("img")) {
							bean.setPic_url(pic.getString("img"));
						}
						if (!pic.isNull("imgDate")) {
							bean.setImgDate(pic.getLong("imgDate"));
						}
					}
					if (!jo2.isNull("orderBy")) {
						bean.setOrderBy(jo2.getInt("orderBy"));
					}
					if (!jo2.isNull("type")) {
						bean.setType(jo2.getInt("type"));
					}
					// Each first-level bean is handed a fresh child list before any children are
					// parsed, including when the reply has none.
					ArrayList<ProductSecondClassBean> children = new ArrayList<ProductSecondClassBean>();
					bean.setExpandableChild(children);
					if (!jo2.isNull("children")) {
						JSONArray ja2 = jo2.getJSONArray("children");
						for (int j = 0; j < ja2.length(); j++) {
							JSONObject jo3 = ja2.getJSONObject(j);
							ProductSecondClassBean child = new ProductSecondClassBean();
							// Copies whatever id the parent bean holds at this point, taken from
							// firstMenuID when that key was present.
							child.setFirstclassId(bean.getFirstclassId());
							if (!jo3.isNull("secondMenuID")) {
								child.setSecondclassId(jo3.getInt("secondMenuID"));
							}
							if (!jo3.isNull("secondMenuName")) {
								child.setTitle(jo3.getString("secondMenuName"));
							}
							children.add(child);
						}
					}
					// haschild becomes 1 when at least one child was read and 0 otherwise; for
					// example two children give 1, while a missing or empty children array gives
					// 0.
					bean.setHaschild(children.size() > 0 ? 1 : 0);
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ProductFirstClassBean> getList() {
		return list;
	}
}
