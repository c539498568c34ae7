/*
 * Parses a product-detail reply into one ProductDetailBean. Scalar keys of "data" map to bean
 * fields, and the flags "1" become true. Each "dishPic" element becomes an ImageExtend in pics,
 * while its img, prefixed with Constant.URL_IMG_HEAD, goes to picUrls. Both lists are attached
 * before parsing, so they are non-null even when the reply has no pictures or fails part way.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.model.ImageExtend;
import com.brivovo.wanshida.model.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情. picUrls get the image head, like the ones the local DB gives back; the pics keep the
 * relative paths that DatabaseHelper.updateIdToPics expects.
 */
public class ProductDetailParser extends BaseParser {
	private static final long serialVersionUID = 7310225648012259337L;
	private ProductDetailBean bean;

	public ProductDetailParser(String json) {
		super(json);
		bean = new ProductDetailBean();
		List<ImageExtend> pics = new ArrayList<ImageExtend>();
		List<String> picUrls = new ArrayList<String>();
		// Attached first and then filled in place below. The bean therefore sees every picture
		// added, and keeps empty lists if parsing stops early.
		bean.setPics(pics);
		bean.setPicUrls(picUrls);
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				if (!data.isNull("dishID")) {
					// dishID arrives as text. A value that is not a whole number throws
					// NumberFormatException, which the JSONException catch does not cover, so it
					// leaves the constructor.
					bean.setProductId(Integer.parseInt(data.getString("dishID")));
				}
				if (!data.isNull("dishName")) {
					bean.setProductName(data.getString("dishName"));
				}
				if (!data.isNull("dishPrice")) {
					bean.setPrice(data.getString("dishPrice"));
				}
				if (!data.isNull("dishMarketPrice")) {
					bean.setOriginPrice(data.getString("dishMarketPrice"));
				}
				if (!data.isNull("dishContent")) {
					bean.setContent(data.getString("dishContent"));
				}
				if (!data.isNull("showPrice")) {
					// Only the exact string "1" counts as shown. "0", "true" or any other text
					// gives false.
					bean.setShowPrice(data.getString("showPrice").equals("1"));
				}
				if (!data.isNull("showMarketPrice")) {
					bean.setShowOriginPrice(data.getString("showMarketPrice").equals("1"));
				}
				if (!data.isNull("updateDate")) {
					bean.setUpdateTime(data.getString("updateDate"));
				}
				if (!data.isNull("presentIntegral")) {
					bean.setPresentIntegral(data.getInt("presentIntegral"));
				}
				if (!data.isNull("state")) {
					bean.setState(data.getInt("state"));
				}
				if (!data.isNull("dishPic")) {
					JSONArray ja = data.getJSONArray("dishPic");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject imageInfo = ja.getJSONObject(i);
						ImageExtend imageExtend = new ImageExtend();
						// An image without img still adds an ImageExtend, so pics can be longer
						// than picUrls and their indexes need not line up. Example: with two
						// pictures where the first lacks img, pics has 2 entries and picUrls has
						// 1.
						if (!imageInfo.isNull("img")) {
							imageExtend.setUrl(imageInfo.getString("img"));
							picUrls.add(Constant.URL_IMG_HEAD + imageInfo.getString("img"));
						}
						if (!imageInfo.isNull("imgDate")) {
							imageExtend.setUpdateTime(imageInfo.getLong("imgDate"));
						}
						pics.add(imageExtend);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ProductDetailBean getProductDetailBean() {
		return bean;
	}
}
