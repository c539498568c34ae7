/*
 * Lists shop activities by name, one text per row, reusing any row the ListView passes back as
 * convertView.
 */
package com.brivovo.wanshida.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.model.ShopHuodong;

import java.util.List;

/**
 * 商家活动列表: 每行显示活动名称, 点击由MoreFragment处理
 */
public class ShopHuodongAdapter extends BaseAdapter {
	private List<ShopHuodong> list;
	private Context context;

	/**
	 * The arguments come list first and context second, the reverse of the other adapters here.
	 */
	public ShopHuodongAdapter(List<ShopHuodong> list, Context context) {
		this.list = list;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; the name is set on every bind, so a reused
		// row never keeps the previous activity's name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_huodong_item, null);
		}
		((TextView) convertView.findViewById(R.id.shop_huodong_item_name)).setText(list.get(position).getName());
		return convertView;
	}
}
