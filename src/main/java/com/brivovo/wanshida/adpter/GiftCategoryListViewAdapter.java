/*
 * Shows gift categories in two levels: each outer row prints a first-level name after a dot and,
 * below it, a non-scrolling grid of that category's second-level names. The outer getView builds a
 * new inner GridViewAdapter per bind from the row's second-level list, first-level id and gift
 * type, and the inner adapter uses the outer context and TAG. Tapping a second-level name opens
 * GiftListActivity with fromType 1, both ids, the name and the gift type.
 */
package com.brivovo.wanshida.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.activity.GiftListActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.model.GiftCategoryBean;
import com.brivovo.wanshida.model.GiftCategotyClass2Bean;
import com.brivovo.wanshida.tools.NoScrollGridView;

import java.util.List;

public class GiftCategoryListViewAdapter extends BaseAdapter {
	private final String TAG = GiftCategoryListViewAdapter.class.getSimpleName();
	private List<GiftCategoryBean> list;
	private Context context;

	public GiftCategoryListViewAdapter(Context context,
			List<GiftCategoryBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item data is exposed: getItem always returns null and getItemId always returns 0,
		// here and in the grid adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_fragment_listview_item, null);
			holder = new ViewHolder();
			holder.class1Name = (TextView) convertView
					.findViewById(R.id.giftfragment_listview_item_class1name);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.giftfragment_listview_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.class1Name.setText(new StringBuilder().append("·").append(
				list.get(position).getClass1Name()).toString());
		// A null or empty second-level list hides the grid; setting VISIBLE again in the other
		// branch is needed because a recycled row may have been hidden.
		if (list.get(position).getClass2List() != null
				&& list.get(position).getClass2List().size() > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			// A fresh grid adapter per bind keeps a recycled row from showing the previous
			// category's entries.
			holder.gridView.setAdapter(new GridViewAdapter(list.get(position).getClass2List(), list
					.get(position).getClass1id(),list.get(position).getGiftType()));
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView class1Name;
		NoScrollGridView gridView;
	}

	/**
	 * Kept as an inner class so it reaches the outer adapter's context and TAG.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<GiftCategotyClass2Bean> class2List;
		private String class1id;
		private int giftType; 
		
		public GridViewAdapter(List<GiftCategotyClass2Bean> class2List,
				String class1id,int giftType) {
			this.class2List = class2List;
			this.class1id = class1id;
			this.giftType = giftType;
		}

		@Override
		public int getCount() {
			return class2List.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// convertView is ignored and a new cell is inflated on each call, so the listener
			// below always belongs to this cell's position.
			View view = LayoutInflater.from(context).inflate(
					R.layout.giftfragment_gridview_item, null);
			TextView class2Name = (TextView) view
					.findViewById(R.id.giftfragment_gridview_item_text);
			class2Name.setText(class2List.get(position).getClass2Name());
			class2Name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Debug.v(TAG, "class1id:"+class1id + ",class2id:"+class2List.get(position).getClass2id());
					Intent intent = new Intent(context,
							GiftListActivity.class);
					intent.putExtra("fromType", 1);
					intent.putExtra("class1_id", class1id);
					intent.putExtra("class2_id", class2List.get(position)
							.getClass2id());
					intent.putExtra("categotyName", class2List.get(position).getClass2Name());
					intent.putExtra("giftType", giftType);
					context.startActivity(intent);
				}
			});
			return view;
		}
	}
}
