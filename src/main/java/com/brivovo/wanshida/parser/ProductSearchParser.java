/*
 * Parses a product-search response into ProductSearchBean items, following the same flow as the
 * product-list parser. The constructor stores the text, creates an empty list and parses at once,
 * and nothing is read unless the inherited code equals 100. Each data element gives one bean, and
 * its fields are set only for non-null keys.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ProductSearchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSearchParser extends BaseParser {
	//数据对象
		
	private static final long serialVersionUID = 1269012545748L;
	private String json = null;
	private List<ProductSearchBean> list = null;
	public ProductSearchParser(String json) {
		super(json);
		this.json = json;
		list = new ArrayList<ProductSearchBean>();
		psrseJSON();
	}

	
	/**
	 * A missing data key leaves the list empty.
	 */
	private void psrseJSON(){
		if(code!=100){
			return;
		}
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for(int i=0;i<ja.length();i++){
					JSONObject jo2 =ja.getJSONObject(i);
					ProductSearchBean item = new ProductSearchBean();
					if (!jo2.isNull("dishID"))
						item.setId(jo2.getString("dishID"));
					if (!jo2.isNull("dishName"))
						item.setName(jo2.getString("dishName"));
					if (!jo2.isNull("dishPrice"))
						item.setPrice(jo2.getString("dishPrice"));
					if (!jo2.isNull("dishContent"))
						item.setContent(jo2.getString("dishContent"));
					// Here dishMainPic is read directly as a string, not as an array of image
					// objects.
					if (!jo2.isNull("dishMainPic"))
						item.setPicUrl(jo2.getString("dishMainPic"));
					if (!jo2.isNull("update_time")) {
						item.setUpdateTime(jo2.getString("update_time"));
					}
					// Both flags are true only for the string "1". The market price is copied only
					// when showMarketPrice is present.
					if(!jo2.isNull("showPrice")){
						item.setShowPrice(jo2.getString("showPrice").equals("1"));
					}
					if(!jo2.isNull("showMarketPrice")){
						item.setShowOriginPrice(jo2.getString("showMarketPrice").equals("1"));
						if(!jo2.isNull("dishMarketPrice")){
							item.setOriginPrice(jo2.getString("dishMarketPrice"));
						}
					}
					list.add(item);
				}
			}
		} catch (JSONException e) {
			// A JSONException ends the loop, and beans added before the failing element are kept.
			e.printStackTrace();
		}
	}
	public List<ProductSearchBean> getList() {
		return list;
	}
	
	
}
