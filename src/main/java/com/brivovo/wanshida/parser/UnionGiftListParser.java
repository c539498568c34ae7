/*
 * Parses a page of gifts into GiftListItemBean objects and records whether more pages exist. It
 * has no base class, and the constructor creates the list and parses at once.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.GiftListItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionGiftListParser {
	private List<GiftListItemBean> unionGiftsList;
	private boolean hasMore = false;
	
	public UnionGiftListParser(String json) {
		this.unionGiftsList = new ArrayList<GiftListItemBean>();
		parseJson(json);
	}
	
	private void parseJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);  
			
			JSONArray data= jo.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject giftJO = data.getJSONObject(i);
				
				GiftListItemBean bean = new GiftListItemBean();
				// All five gift keys are required. A missing one throws, which ends the loop
				// before hasMore is read, so hasMore then stays false.
				bean.setId(giftJO.getString("giftId"));
				bean.setTitle(giftJO.getString("giftName"));
				bean.setIntegralCount(giftJO.getString("giftIntegral"));
				bean.setContent(giftJO.getString("giftContent"));
				bean.setImageUrl(giftJO.getString("giftPic"));
				// Every gift parsed here gets gift type 2.
				bean.setGiftType(2);
				unionGiftsList.add(bean);
			}
			// true only when hasMore is exactly 1.
			hasMore = jo.getInt("hasMore") == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<GiftListItemBean> getUnionGiftsList() {
		return unionGiftsList;
	}

	public boolean hasMore() {
		return hasMore;
	}
	
}
