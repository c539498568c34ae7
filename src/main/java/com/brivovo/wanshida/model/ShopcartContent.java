/*
 * Models a shopping cart as one dish URL plus a list of cart product beans. getTotalPrice sums
 * price times count over the selected items, and getTotalPriceForShow formats that sum through
 * Utility and prefixes "￥". The class is Serializable, so serializing it also serializes the list
 * and every element in it.
 */
package com.brivovo.wanshida.model;

import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;

import java.io.Serializable;
import java.util.List;

public class ShopcartContent implements Serializable{

	private static final long serialVersionUID = 46477472290632071L;
	private String dishUrl;
	private List<ShopCartProductBean> list;
	private static final String TAG=ShopcartContent.class.getSimpleName();
	public ShopcartContent(String dishUrl, List<ShopCartProductBean> list) {
		super();
		this.dishUrl = dishUrl;
		this.list = list;
	}

	public double getTotalPrice() {
		// Unselected items add nothing, and an empty list gives 0. For example, one selected item
		// with price "12.5" and count 2 adds 25.0.
		double tot = 0;
		// A price that fails to parse leaves only its own item out of the sum.
		for (int i = 0; i < list.size(); i++) {
			try {
				if(list.get(i).isSelected()){
					double count = list.get(i).getCount();
					tot += Double.parseDouble(list.get(i).getPrice())
							* count;
				}
			} catch (Exception e) {
				Debug.e(TAG, "字符串--->数字 出现异常");
			}
		}
		return tot;
	}

	public String getTotalPriceForShow() {
		double tot = getTotalPrice();
		// The number format comes entirely from Utility.getFormatedFloatString; only the currency
		// sign is added here.
		String format=Utility.getFormatedFloatString(tot);
		return "￥" + format;
	}

	public String getDishUrl() {
		return dishUrl;
	}

	public void setDishUrl(String dishUrl) {
		this.dishUrl = dishUrl;
	}

	public List<ShopCartProductBean> getList() {
		return list;
	}

	public void setList(List<ShopCartProductBean> list) {
		this.list = list;
	}
	
}
