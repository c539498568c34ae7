/*
 * Reads a shopping-cart update response into ProductDetailBean objects, one per data element,
 * during construction. Each bean gets the dish id as an int, an update type from flag, its name,
 * price and content, a one-picture list, an update time and a show-price flag. Parsing does not
 * check the inherited code. A JSONException ends the loop and keeps the beans built before it.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ImageExtend;
import com.brivovo.wanshida.model.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartUpdateParser extends BaseParser {

	private static final long serialVersionUID = 3982403500047156639L;
	private String json = null;
	private List<ProductDetailBean> list = null;

	public ShopcartUpdateParser(String json) {
		super(json);
		this.json = json;
		list = new ArrayList<ProductDetailBean>();
		parseJSON();
	}

	private void parseJSON() {

		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray data = jo.getJSONArray("data");

				for (int i = 0; i < data.length(); i++) {

					JSONObject dishInfo = data.getJSONObject(i);
					ProductDetailBean bean = new ProductDetailBean();
					if (!dishInfo.isNull("dishID")) {
						// dishID arrives as a string and is converted with Integer.parseInt. A
						// non-numeric value throws NumberFormatException, which is not a
						// JSONException and so is not caught by this method.
						bean.setProductId(Integer.parseInt(dishInfo
								.getString("dishID")));
					}
					if (!dishInfo.isNull("flag")) {
						// flag is read with getInt and stored unchanged as the bean's update type.
						bean.setUpdateType(dishInfo.getInt("flag"));
					}
					if (!dishInfo.isNull("dishName")) {
						bean.setProductName(dishInfo.getString("dishName"));
					}
					if (!dishInfo.isNull("dishPrice")) {
						bean.setPrice(dishInfo.getString("dishPrice"));
					}
					if (!dishInfo.isNull("dishContent")) {
						bean.setContent(dishInfo.getString("dishContent"));
					}
					if (!dishInfo.isNull("dishPic")) {
						// dishPic is a single object, not an array. The bean's pics is set to a
						// new list holding exactly that one image, and stays unset when the key is
						// absent.
						JSONObject imageInfo = dishInfo.getJSONObject("dishPic");
						ImageExtend imageExtend = new ImageExtend();
						if(!imageInfo.isNull("img")){
							imageExtend.setUrl(imageInfo.getString("img"));
						}
						if(!imageInfo.isNull("imgDate")){
							// imgDate is read as a long.
							imageExtend.setUpdateTime(imageInfo.getLong("imgDate"));
						}
						List<ImageExtend> pics = new ArrayList<ImageExtend>();
						pics.add(imageExtend);
						bean.setPics(pics);
					}
					if (!dishInfo.isNull("updateDate")) {
						bean.setUpdateTime(dishInfo.getString("updateDate"));
					}
					if(!dishInfo.isNull("showPrice")){
						// true only for the exact string "1".
						bean.setShowPrice(dishInfo.getString("showPrice").equals("1"));
					}
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ProductDetailBean> getList() {
		return list;
	}

}
