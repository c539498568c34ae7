/*
 * Parses an order-detail reply in the constructor. The "data" object goes to
 * OrderListParser.parseOrder for the order itself, then each element of "goods" becomes an
 * OrderDetailItemBean. getResultMap packs both for the caller and is the only place that checks
 * whether an order was found. A JSONException is printed and stops parsing, keeping the goods
 * already added.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.OrderDetailItemBean;
import com.brivovo.wanshida.model.OrderListItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情: the order (keys of OrderListParser) and its goods. The reply comes RSA-decoded.
 */
public class OrderDetailListParser extends BaseParser {
	private static final long serialVersionUID = 5981402279148605318L;
	private List<OrderDetailItemBean> list;
	private OrderListItemBean orderDetail;

	public OrderDetailListParser(String json) {
		super(json);
		list = new ArrayList<OrderDetailItemBean>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				// Parsed before the goods, so if parseOrder returned an order, a failure inside
				// the goods loop still leaves getResultMap non-null with a partial list.
				orderDetail = OrderListParser.parseOrder(data);
				if (!data.isNull("goods")) {
					JSONArray ja = data.getJSONArray("goods");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo2 = ja.getJSONObject(i);
						OrderDetailItemBean item = new OrderDetailItemBean();
						if (!jo2.isNull("dishID")) {
							item.setProductId(jo2.getString("dishID"));
						}
						if (!jo2.isNull("dishName")) {
							item.setProductName(jo2.getString("dishName"));
						}
						if (!jo2.isNull("dishContent")) {
							item.setProductContent(jo2.getString("dishContent"));
						}
						if (!jo2.isNull("dishPrice")) {
							item.setProductPrice(jo2.getString("dishPrice"));
						}
						if (!jo2.isNull("dishNumber")) {
							item.setProductCount(jo2.getString("dishNumber"));
						}
						if (!jo2.isNull("dishMainPic")) {
							JSONArray pics = jo2.getJSONArray("dishMainPic");
							// Only the first picture is used. An empty array leaves the picture
							// unset, but a first entry without img throws and ends parsing.
							if (pics.length() > 0) {
								item.setProductPicUrl(pics.getJSONObject(0).getString("img"));
							}
						}
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<OrderDetailItemBean> getList() {
		return list;
	}

	/**
	 * What the order detail screen gets: "list" (the goods) and "orderdetail" (the order); null
	 * when no order was read.
	 */
	public Map<String, Object> getResultMap() {
		if (orderDetail == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("list", list);
		map.put("orderdetail", orderDetail);
		return map;
	}
}
