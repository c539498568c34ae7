/*
 * Turns a data array of gifts into GiftListItemBean objects and also wraps the finished list in a
 * GiftListItemBeanExtend. It does not extend BaseParser, so no envelope fields are read.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.GiftListItemBean;
import com.brivovo.wanshida.model.GiftListItemBeanExtend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListParser {
	private String json;
	private List<GiftListItemBean> list;
	private GiftListItemBeanExtend giftListInfo;

	
	public GiftListParser(String json) {
		this.json = json;
		this.list = new ArrayList<GiftListItemBean>();
		this.giftListInfo = new GiftListItemBeanExtend();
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
						
						// Only the first picture's img value is used. An empty giftPic array
						// leaves the image unset.
						JSONArray jaPics = jo2.getJSONArray("giftPic");
						if (jaPics.length() > 0) {
							JSONObject giftPic = jaPics.getJSONObject(0);
							if (!giftPic.isNull("img")) {
								bean.setImageUrl(giftPic.getString("img"));
							}
						}
						
						
					}
					if (!jo2.isNull("giftType")) {
						// A non-numeric giftType throws NumberFormatException, which the
						// JSONException catch does not handle, so it leaves the constructor.
						bean.setGiftType(Integer.parseInt(jo2.getString("giftType")));
					}
					list.add(bean);
				}
				 // Replaces the default info only after the whole array has parsed. After a
				 // mid-loop exception, list holds the partial items but giftListInfo stays the
				 // default one.
				 giftListInfo = new GiftListItemBeanExtend(list,true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public List<GiftListItemBean> getList() {
		return list;
	}

	public GiftListItemBeanExtend getGiftListInfo() {
		return giftListInfo;
	}
	
	
}
