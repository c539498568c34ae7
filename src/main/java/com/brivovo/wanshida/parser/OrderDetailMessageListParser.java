/*
 * Builds one OrderDetailMessageBean per element of "data", copying msg and msgFrom and turning
 * time into display text. The list exists before parsing, so it is empty rather than null on bad
 * input; a JSONException is printed and earlier entries are kept.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.OrderDetailMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单留言. time is epoch seconds and is shown as a date; a value holding a space is already a
 * date and is kept as it is.
 */
public class OrderDetailMessageListParser extends BaseParser {
	private static final long serialVersionUID = -1628840290176306913L;
	private List<OrderDetailMessageBean> list;

	public OrderDetailMessageListParser(String json) {
		super(json);
		list = new ArrayList<OrderDetailMessageBean>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray ja = jo.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo2 = ja.getJSONObject(i);
					OrderDetailMessageBean bean = new OrderDetailMessageBean();
					if (!jo2.isNull("msg")) {
						bean.setMsg(jo2.getString("msg"));
					}
					if (!jo2.isNull("msgFrom")) {
						bean.setMsgFrom(jo2.getString("msgFrom"));
					}
					if (!jo2.isNull("time")) {
						String time = jo2.getString("time");
						// Seconds are multiplied by 1000 for the millisecond formatter; for
						// example "120" becomes 120000. Text that has no space and is not numeric
						// makes Long.parseLong throw NumberFormatException, which is not a
						// JSONException and so passes out of the constructor.
						bean.setTimeForShow(time.contains(" ") ? time
								: Utility.getFormatedDateInChina(Long.parseLong(time) * 1000));
					}
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<OrderDetailMessageBean> getList() {
		return list;
	}
}
