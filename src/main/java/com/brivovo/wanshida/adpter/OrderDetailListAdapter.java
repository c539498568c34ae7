/*
 * Fills order-detail rows with each product's name, its price prefixed by "￥" and its count
 * prefixed by "x" (a count of 2 shows as "x2"). Rows are recycled, but the three text views are
 * looked up by id on every bind, with no holder.
 */
package com.brivovo.wanshida.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.model.OrderDetailItemBean;

import java.util.List;

/**
 * 订单详情中的商品行: 名称、价格、数量
 */
public class OrderDetailListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderDetailItemBean> list;

	public OrderDetailListAdapter(Context context, List<OrderDetailItemBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled convertView keeps its layout and has all
		// three texts overwritten below, so no value from an earlier product remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item, null);
		}
		OrderDetailItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.order_detail_item_name)).setText(bean.getProductName());
		((TextView) convertView.findViewById(R.id.order_detail_item_price)).setText("￥" + bean.getProductPrice());
		((TextView) convertView.findViewById(R.id.order_detail_item_count)).setText("x" + bean.getProductCount());
		return convertView;
	}
}
