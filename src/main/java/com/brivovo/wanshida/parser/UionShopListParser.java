/*
 * Builds the list of UnionShopModel entries, one per element of the response's data array, during
 * construction. Every shop field is read with a required getter, so a single missing or null key
 * in any element throws JSONException. That ends the loop and leaves only the shops read before
 * that element.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.UnionShopModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UionShopListParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	private static final String TAG = UionShopListParser.class.getSimpleName();
	
	private static final String DATA = "data";

	private ArrayList<UnionShopModel> unionShopList = null;
	

	public UionShopListParser(String json) {
		super(json);
		unionShopList = new ArrayList<UnionShopModel>();
		try {
			JSONObject result = new JSONObject(json);
			// getJSONArray throws when data is absent, so in that case the list stays empty.
			JSONArray jsonArrayData = result.getJSONArray(DATA);
			if (!result.isNull(DATA)) {
				int size = jsonArrayData.length();
				for (int i = 0; i < size; i++) {
					JSONObject itemData = jsonArrayData.getJSONObject(i);
					
					UnionShopModel unionShopModel = new UnionShopModel();
					
					// shopid has to be numeric for getInt. The description comes from the
					// shopDiscribe key.
					unionShopModel.setShopId(itemData.getInt("shopid"));
					unionShopModel.setShopImageUrl(itemData.getString("shopImageUrl"));
					unionShopModel.setShopName(itemData.getString("shopName"));
					unionShopModel.setApkUrl(itemData.getString("apkUrl"));
					unionShopModel.setWnetUrl(itemData.getString("wnetUrl"));
					unionShopModel.setDesc(itemData.getString("shopDiscribe"));
					
					unionShopList.add(unionShopModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public ArrayList<UnionShopModel> getDataList() {
		return unionShopList;
	}
	
}
