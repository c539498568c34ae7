/*
 * Converts a reservation-list response into ReservationListItem objects. It has no base class and
 * does nothing in its constructor, so callers must call parseJSON before getList, which returns
 * null until then. Each call to parseJSON replaces the list with a new one.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ReservationDetailItem;
import com.brivovo.wanshida.model.ReservationListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveListParser {
	//数据对象
	private List<ReservationListItem> list = null;
	public ReserveListParser() {
		super();
	}

	/**
	 * A missing data key gives an empty list. A JSONException keeps the items parsed so far and is
	 * only printed.
	 */
	public void parseJSON(String json) {
		
		list = new ArrayList<ReservationListItem>();
		
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONArray data = jo.getJSONArray("data");
				
				for(int i=0;i<data.length();i++){
					
					JSONObject jo2 = data.getJSONObject(i);
					ReservationListItem item = parseItem(jo2);
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public List<ReservationListItem> getList() {
		return list;
	}
	
	/**
	 * This method is protected, so a subclass can override it and parseJSON will call the
	 * override. As written, it returns a ReservationDetailItem through its ReservationListItem
	 * type, with a field set only for each non-null key.
	 */
	protected ReservationListItem parseItem(JSONObject jo)
			throws JSONException {
		ReservationDetailItem item = new ReservationDetailItem();

		if (!jo.isNull("reserveNumber")) {
			item.setReserveId(jo.getString("reserveNumber"));
		}
		if (!jo.isNull("personNumber")) {
			item.setPersonCount(jo.getString("personNumber"));
		}
		if (!jo.isNull("date")) {
			item.setReserveDate(jo.getString("date"));
		}
		if (!jo.isNull("time")) {
			item.setReserveTime(jo.getString("time"));
		}
		if (!jo.isNull("weekday")) {
			item.setWeekday(jo.getString("weekday"));
		}
		if (!jo.isNull("status")) {
			item.setState(jo.getString("status"));
		}
		if (!jo.isNull("shopName")) {
			item.setShopName(jo.getString("shopName"));
		}
		if (!jo.isNull("address")) {
			item.setAddress(jo.getString("address"));
		}
		return item;
	}
	
}
