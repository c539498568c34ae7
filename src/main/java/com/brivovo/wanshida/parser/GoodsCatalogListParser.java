package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ProductFirstClassBean;
import com.brivovo.wanshida.model.ProductSecondClassBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌列表和食品工场列表: attributes (att1_id/att2_id of the product list) with their "children".
 */
public class GoodsCatalogListParser extends BaseParser {
	private static final long serialVersionUID = -3196554187325903140L;
	private List<ProductFirstClassBean> list;

	public GoodsCatalogListParser(String json) {
		super(json);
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
					if (!jo2.isNull("img")) {
						bean.setPic_url(jo2.getString("img"));
					}
					if (!jo2.isNull("imgDate")) {
						bean.setImgDate(jo2.getLong("imgDate"));
					}
					ArrayList<ProductSecondClassBean> children = new ArrayList<ProductSecondClassBean>();
					bean.setExpandableChild(children);
					if (!jo2.isNull("children")) {
						JSONArray ja2 = jo2.getJSONArray("children");
						for (int j = 0; j < ja2.length(); j++) {
							JSONObject jo3 = ja2.getJSONObject(j);
							ProductSecondClassBean child = new ProductSecondClassBean();
							child.setFirstclassId(bean.getFirstclassId());
							if (!jo3.isNull("attID")) {
								child.setSecondclassId(jo3.getInt("attID"));
							}
							if (!jo3.isNull("attName")) {
								child.setTitle(jo3.getString("attName"));
							}
							children.add(child);
						}
					}
					bean.setHaschild(children.size() > 0 ? 1 : 0);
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
