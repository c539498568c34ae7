/*
 * Turns a product-list JSON response into ProductListPoolBean items as soon as the parser is
 * constructed. The constructor passes the text to the base parser, keeps a copy, creates an empty
 * list and then parses, so getList never returns null. Nothing is read unless the inherited code
 * equals 100. Each element of the data array becomes one bean, and only keys that are present and
 * non-null are copied.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ProductListPoolBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListViewParser extends BaseParser {
	//数据对象
		
	private static final long serialVersionUID = 1269012545748L;
	private String json = null;
	private List<ProductListPoolBean> list = null;
	public ProductListViewParser(String json) {
		super(json);
		this.json = json;
		// The list has to exist before psrseJSON runs, because parsing appends to it.
		list = new ArrayList<ProductListPoolBean>();
		psrseJSON();
	}

	
	/**
	 * A missing or null data key leaves the list empty. A JSONException, such as data not being an
	 * array, stops the loop, and beans added before the failing element stay in the list.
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
					ProductListPoolBean item = new ProductListPoolBean();
					if (!jo2.isNull("dishID"))
						item.setId(jo2.getString("dishID"));
					if (!jo2.isNull("dishName"))
						item.setName(jo2.getString("dishName"));
					if (!jo2.isNull("dishPrice"))
						item.setPrice(jo2.getString("dishPrice"));
					if (!jo2.isNull("dishContent"))
						item.setContent(jo2.getString("dishContent"));
					// Only the first picture's img value is used. An empty array leaves the
					// picture URL unset.
					if (!jo2.isNull("dishMainPic")) {
						JSONArray ja2 = jo2.getJSONArray("dishMainPic");
						if(ja2.length()>0){
							JSONObject joImg = ja2.getJSONObject(0);
							if (!joImg.isNull("img"))
								item.setPicUrl(joImg.getString("img"));
						}
						
					}
					if (!jo2.isNull("update_time")) {
						item.setUpdateTime(jo2.getString("update_time"));
					}
					// Each flag is true only for the exact string "1"; "0", "true" or any other
					// value gives false.
					if(!jo2.isNull("showPrice")){
						item.setShowPrice(jo2.getString("showPrice").equals("1"));
					}
					// The market price is read only when showMarketPrice is present. Without that
					// key, dishMarketPrice is ignored even if it is sent.
					if(!jo2.isNull("showMarketPrice")){
						item.setShowOriginPrice(jo2.getString("showMarketPrice").equals("1"));
						if(!jo2.isNull("dishMarketPrice")){
							item.setOriginPrice(jo2.getString("dishMarketPrice"));
						}
					}
					if(!jo2.isNull("isHot")){
						item.setHot(jo2.getString("isHot").equals("1"));
					}
					if(!jo2.isNull("isPopu")){
						item.setPopular(jo2.getString("isPopu").equals("1"));
					}
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public List<ProductListPoolBean> getList() {
		return list;
	}
	
	
}
