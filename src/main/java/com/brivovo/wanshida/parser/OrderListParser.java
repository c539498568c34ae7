/*
 * Turns an order-list reply into OrderListItemBean objects. The constructor reads the "data" array
 * and hands each element to parseOrder, which fills one bean key by key and skips keys that are
 * absent or JSON null. parseOrder is static and package-visible, so other parsers in this package
 * can call it. A JSON error stops the loop, but orders already added stay in the list. getList
 * returns that same list, which is never null.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.OrderListItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表 (the reply comes RSA-decoded from ServiceFunction).
 */
public class OrderListParser extends BaseParser {
	private static final long serialVersionUID = -2804318556317391641L;
	/**
	 * Filled in reply order by the constructor. It is created before parsing, so it is empty, not
	 * null, when "data" is missing or null.
	 */
	private List<OrderListItemBean> list;

	public OrderListParser(String json) {
		super(json);
		list = new ArrayList<OrderListItemBean>();
		try {
			JSONObject jo = new JSONObject(json);
			// isNull is true both for a missing key and for a JSON null, so either case leaves the
			// list empty instead of throwing.
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					list.add(parseOrder(ja.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			// A failure part way through, such as a non-object element, keeps the orders already
			// parsed.
			e.printStackTrace();
		}
	}

	/**
	 * One order; OrderDetailListParser reads the same keys. The prices start as "0", so a price
	 * the reply leaves out shows as 0.
	 */
	static OrderListItemBean parseOrder(JSONObject jo) throws JSONException {
		OrderListItemBean item = new OrderListItemBean();
		item.setOrderPrice("0");
		item.setOrderProductPrice("0");
		item.setDeliveryPrice("0");
		if (!jo.isNull("orderID")) {
			item.setOrder_id(jo.getString("orderID"));
		}
		if (!jo.isNull("status")) {
			// getInt also accepts a numeric string such as "2". Other text throws JSONException
			// out of parseOrder.
			item.setState(jo.getInt("status"));
		}
		if (!jo.isNull("branchID")) {
			item.setBranchId(jo.getString("branchID"));
		}
		if (!jo.isNull("shopName")) {
			item.setShop(jo.getString("shopName"));
		}
		if (!jo.isNull("contactName")) {
			item.setContactName(jo.getString("contactName"));
		}
		if (!jo.isNull("phone")) {
			item.setPhone(jo.getString("phone"));
		}
		if (!jo.isNull("sendAddress")) {
			item.setSendAddress(jo.getString("sendAddress"));
		}
		if (!jo.isNull("sendTime")) {
			item.setSendTime(jo.getString("sendTime"));
		}
		if (!jo.isNull("remark")) {
			item.setRemark(jo.getString("remark"));
		}
		if (!jo.isNull("orderDate")) {
			item.setOrderDate(jo.getString("orderDate"));
		}
		if (!jo.isNull("orderTime")) {
			item.setOrderTime(jo.getString("orderTime"));
		}
		if (!jo.isNull("orderPrice")) {
			item.setOrderPrice(jo.getString("orderPrice"));
		}
		if (!jo.isNull("productPrice")) {
			item.setOrderProductPrice(jo.getString("productPrice"));
		}
		if (!jo.isNull("deliveryPrice")) {
			item.setDeliveryPrice(jo.getString("deliveryPrice"));
		}
		if (!jo.isNull("consumeType")) {
			item.setConsumeType(jo.getInt("consumeType"));
		}
		if (!jo.isNull("payment")) {
			item.setPayment(jo.getInt("payment"));
		}
		if (!jo.isNull("dishMainPic")) {
			// Each element must be an object with an "img" key, and the array keeps the reply's
			// order. An empty array still sets a zero-length array rather than leaving the URLs
			// unset.
			JSONArray ja = jo.getJSONArray("dishMainPic");
			String[] urls = new String[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				urls[i] = ja.getJSONObject(i).getString("img");
			}
			item.setOrderImageUrls(urls);
		}
		return item;
	}

	public List<OrderListItemBean> getList() {
		return list;
	}
}
