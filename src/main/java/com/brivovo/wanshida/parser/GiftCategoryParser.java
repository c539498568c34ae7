/*
 * Reads a gift catalogue response whose data object may hold three arrays. union_gift becomes a
 * flat list of union gifts, while private_gift and woo_gift are both turned into two-level
 * category beans appended to one list. The constructor stores the JSON and creates both lists
 * before parseJSON runs, so the getters return empty lists rather than null when data is missing
 * or parsing fails. Parsing runs in the order union, private, woo, and an exception in any stage
 * stops all later ones.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.GiftCategoryBean;
import com.brivovo.wanshida.model.GiftCategotyClass2Bean;
import com.brivovo.wanshida.model.GiftUnionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCategoryParser extends BaseParser{
	private static final long serialVersionUID = 4858452874418658956L;
	private String json;
	private List<GiftCategoryBean> list;
	private List<GiftUnionBean> unionGifts;
	
	public GiftCategoryParser(String json) {
	super(json);
		this.json = json;
		this.list = new ArrayList<GiftCategoryBean>();
		unionGifts = new ArrayList<GiftUnionBean>();
		parseJSON();
	}
	
	private void parseJSON() {
		try {
			JSONObject jo = new JSONObject(json);
			
			if (!jo.isNull("data")) {
				
				JSONObject data = jo.getJSONObject("data");
				
				//parse unionGifts
				JSONArray unionGiftsJA = data.isNull("union_gift") ? new JSONArray() : data.getJSONArray("union_gift");
				for(int i = 0; i < unionGiftsJA.length(); i++) {
					GiftUnionBean bean = new GiftUnionBean();
					JSONObject unionGiftJO = unionGiftsJA.getJSONObject(i);
					bean.setGiftId(unionGiftJO.getInt("giftId"));
					bean.setGiftName(unionGiftJO.getString("giftName"));
					bean.setGiftUrl(unionGiftJO.getString("giftPic"));
					unionGifts.add(bean);
				}
				
				//parse private gifts
				if (!data.isNull("private_gift")) {
					JSONArray privateGiftArray = data.getJSONArray("private_gift");
					// The second argument tags each category with its source: 0 for private_gift,
					// 1 for woo_gift. For example, two private categories and one woo category
					// give a list of three with giftType 0, 0, 1.
					parseGiftCategory(privateGiftArray, 0);
				}

				if (!data.isNull("woo_gift")) {
					JSONArray wooGiftArray = data.getJSONArray("woo_gift");
					parseGiftCategory(wooGiftArray, 1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseGiftCategory(JSONArray ja, int giftType)
			throws JSONException {
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo2 = ja.getJSONObject(i);
			GiftCategoryBean class1bean = new GiftCategoryBean();
			class1bean.setGiftType(giftType);
			if (!jo2.isNull("firstMenuID")) {
				class1bean.setClass1id(jo2.getString("firstMenuID"));
			}

			if (!jo2.isNull("firstMenuName")) {
				class1bean.setClass1Name(jo2.getString("firstMenuName"));
			}

			if (!jo2.isNull("updateDate")) {
				class1bean.setUpdateTime(jo2.getString("updateDate"));
			}

			// Without a non-null children member, the bean's second-level list is never set here.
			if (!jo2.isNull("children")) {

				List<GiftCategotyClass2Bean> class2List = new ArrayList<GiftCategotyClass2Bean>();
				JSONArray ja2 = jo2.getJSONArray("children");
				for (int j = 0; j < ja2.length(); j++) {
					GiftCategotyClass2Bean class2bean = new GiftCategotyClass2Bean();
					JSONObject jo3 = ja2.getJSONObject(j);
					if (!jo3.isNull("secondMenuID")) {
						class2bean.setClass2id(jo3.getString("secondMenuID"));
					}
					if (!jo3.isNull("secondMenuName")) {
						class2bean.setClass2Name(jo3.getString("secondMenuName"));
					}
					class2List.add(class2bean);
				}
				
				class1bean.setClass2List(class2List);

			}
			list.add(class1bean);
		}
	}

	public List<GiftCategoryBean> getList() {
		return list;
	}

	public List<GiftUnionBean> getUnionGifts() {
		return unionGifts;
	}

}
