/*
 * Binds saved products to ListView rows. Each row shows an image loaded by Universal Image Loader
 * with the app-wide display options, a title, a price prefixed by "￥" that is hidden when the item
 * says not to show it, and the description with its HTML markup stripped. Rows are recycled, with
 * a ViewHolder kept in each row's tag.
 */
package com.brivovo.wanshida.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.MenuCollectItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏列表: 图片、名称、价格 (允许显示时) 和简介; 点击和长按由MenuCollectActivity处理
 */
public class MenuCollectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear on the next
	 * bind.
	 */
	private List<MenuCollectItemBean> list;

	public MenuCollectAdapter(Context context, List<MenuCollectItemBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four child views are looked up once; a recycled row takes
		// the holder from its tag instead, skipping the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_collect_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.menu_collect_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.menu_collect_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.menu_collect_item_price);
			holder.content = (TextView) convertView.findViewById(R.id.menu_collect_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuCollectItemBean item = list.get(position);
		// picUrl已是完整地址
		ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.image,
				ApplicationManager.getDisplayImageOptions());
		holder.title.setText(item.getTitle());
		holder.price.setText("￥" + item.getPrice());
		// Visibility is set both ways on every bind, because a recycled row may carry a hidden
		// price from an earlier item.
		holder.price.setVisibility(item.isShowPrice() ? View.VISIBLE : View.GONE);
		// html2Text turns a null description into an empty string, so the row never shows "null".
		holder.content.setText(Utility.html2Text(item.getContent()));
		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored as that row's tag.
	 */
	class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView content;
	}
}
