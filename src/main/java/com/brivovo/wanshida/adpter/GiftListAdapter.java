/*
 * Shows exchangeable gifts with image, title, point cost and description, reusing row views
 * through a ViewHolder tag. Images load through the shared ImageLoader instance with the app's
 * display options, and the URL prefix depends on the gift type.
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
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.model.GiftListItemBean;
import com.brivovo.wanshida.tools.CircularProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader loader;
	private List<GiftListItemBean> list;

	public GiftListAdapter(Context context, List<GiftListItemBean> list) {
		this.list = list;
		this.context = context;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_list_listview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.gift_list_item_image);
			holder.progressBar = (CircularProgress) convertView
					.findViewById(R.id.gift_list_item_progressbar);
			holder.title = (TextView) convertView
					.findViewById(R.id.gift_list_item_title);
			holder.integralCount = (TextView) convertView
					.findViewById(R.id.gift_list_item_integral);

			holder.content = (TextView) convertView
					.findViewById(R.id.gift_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clearing the picture on reuse stops the previous gift's image from showing while the
			// new one loads.
			holder.clearImage();
		}

		holder.title.setText(list.get(position).getTitle());
		// The point cost gets a suffix, for example 500 becomes "500积分".
		holder.integralCount.setText(list.get(position).getIntegralCount()
				+ "积分");
		// Types 0 and 2 show the description and use URL_IMG_HEAD; every other type uses
		// URL_IMG_HEAD_WOO_GIFT and blanks the description, so a recycled row never keeps old
		// text.
		if (list.get(position).getGiftType() == 0
				|| list.get(position).getGiftType() == 2) {
			holder.content.setText(list.get(position).getContent());
			loader.displayImage(
					Constant.URL_IMG_HEAD + list.get(position).getImageUrl(),
					holder.image, ApplicationManager.getDisplayImageOptions());
		} else {
			holder.content.setText("");
			loader.displayImage(
					Constant.URL_IMG_HEAD_WOO_GIFT
							+ list.get(position).getImageUrl(), holder.image,
					ApplicationManager.getDisplayImageOptions());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		CircularProgress progressBar;
		TextView title;
		TextView integralCount;
		TextView content;

		void clearImage() {
			image.setImageDrawable(null);
		}
	}

}
