/*
 * Builds a list of UnionProductBean entries from the data array of a response, parsing in the
 * constructor so getList returns a ready list, which may be empty. Unlike the product parsers, it
 * reads the data without checking the inherited code first. On any failure it sets that code to 2,
 * so a caller can tell that parsing broke off.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.UnionProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联合商品列表Parser
 */
public class ProductUnionListParser extends BaseParser {

	private static final long serialVersionUID = 6977280033870287096L;
	
	private String json = null;
	private List<UnionProductBean> list = null;

	public ProductUnionListParser(String json) {
		super(json);
		this.json = json;
		list = new ArrayList<UnionProductBean>();
		parseJSON();
	}

	/**
	 * Each data element maps its goods keys onto one bean. Absent or null keys leave that field
	 * unset.
	 */
	private void parseJSON() {
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					UnionProductBean bean = new UnionProductBean();
					if (!jo2.isNull("goodsID")) {
						bean.setGoodId(jo2.getString("goodsID"));
					}
					if (!jo2.isNull("goodsName")) {
						bean.setUnionProductName(jo2.getString("goodsName"));
					}
					if (!jo2.isNull("goodsImage")) {
						bean.setGoodsImage(jo2.getString("goodsImage"));
					}
					if (!jo2.isNull("goodsURL")) {
						bean.setGoodsUrl(jo2.getString("goodsURL"));
					}
					if (!jo2.isNull("goodsPrice")) {
						bean.setGoodsPrice(jo2.getString("goodsPrice"));
					}
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Beans parsed before the error stay in the list, even though the code now reads 2.
			code = 2;
		} catch (Exception e) {
			// Any other exception gets the same treatment, so parsing errors never propagate out
			// of the constructor.
			e.printStackTrace();
			code = 2;
		}
	}

	public List<UnionProductBean> getList() {
		return list;
	}
}
