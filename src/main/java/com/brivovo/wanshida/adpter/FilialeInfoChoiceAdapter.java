/*
 * Fills a list with branch stores, one row per FilialeInfo showing name with distance, address,
 * phone and business hours, plus a map button and a call button. getView inflates a row only when
 * no recycled view is offered, sizes its parts once through resetLayout and caches them in a
 * ViewHolder tag, then on every call refills the text and attaches fresh click handlers for that
 * position. The map button starts BaiduMapViewActivity with the coordinates held in
 * MenuFilialeInfoActivity's static fields and the row's branchID; the call button opens the
 * dialer. setmList only swaps the list reference and does not refresh the view.
 */
package com.brivovo.wanshida.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.activity.BaiduMapViewActivity;
import com.brivovo.wanshida.activity.MenuFilialeInfoActivity;
import com.brivovo.wanshida.model.FilialeInfo;
import com.brivovo.wanshida.utils.SupportDisplay;

import java.util.List;

/**
 * 功能：分店列表加载ListView的Adapter
 */
public class FilialeInfoChoiceAdapter extends BaseAdapter {
	/** 字体大小 **/
	private final static float TEXT_SIZE = 24.0f;
	/** 上下文环境 **/
	private Context mContext = null;
	/** 分店数据 **/
	private List<FilialeInfo> mList = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param list
	 *            分店数据
	 */
	public FilialeInfoChoiceAdapter(Context context, List<FilialeInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list makes this throw, so the constructor and setmList must be given a list, even
		// an empty one.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when the list is
		// replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater;
		ViewHolder holder;
		// Sizes set by resetLayout stay on the view, so a recycled row skips both the inflation
		// and the resizing.
		if (view == null) {
			inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.filiale_info_listview_item, null);
			resetLayout(view);
			holder = new ViewHolder();
			holder.nameTv = (TextView) view.findViewById(R.id.tv_filiale_info_item_name);
			holder.addressTv = (TextView) view.findViewById(R.id.tv_filiale_info_item_address);
			holder.phoneTv = (TextView) view.findViewById(R.id.tv_filiale_info_item_phone);
			holder.timeTv = (TextView) view.findViewById(R.id.tv_filiale_info_item_time);
			holder.mapBtn = (ImageButton) view.findViewById(R.id.btn_filiale_info_map);
			holder.callBtn = (ImageButton) view.findViewById(R.id.btn_filiale_info_call);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The title joins name, raw distance and formatted distance; for example name A, distance
		// 1200 and format 1.2km give "A distance :1200----1.2km".
		holder.nameTv.setText(mList.get(position).getName() + " distance :" + mList.get(position).getDistance()
				+ "----" + mList.get(position).getDistanceFormat());
		holder.addressTv.setText(mList.get(position).getAdderss());
		holder.phoneTv.setText(mList.get(position).getPhone());
		holder.timeTv.setText(mList.get(position).getBusinessHours());
		// Listeners are replaced on each bind so the captured position matches the row's current
		// data; a recycled row would otherwise act on the branch it showed before.
		holder.mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(mContext, BaiduMapViewActivity.class);
				in.putExtra("Activity_ID", "0");
				// The coordinates are read from the static fields at click time, not when the row
				// was bound.
				in.putExtra("MyLat", MenuFilialeInfoActivity.myLat);
				in.putExtra("MyLng", MenuFilialeInfoActivity.myLng);
				in.putExtra("branchID", mList.get(position).branchID);
				mContext.startActivity(in);
			}
		});
		holder.callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mList.get(position).getPhone();
				Uri uri;
				// A null phone makes the tap do nothing; trim strips surrounding spaces before
				// building the tel: URI, and ACTION_DIAL only opens the dialer with the number
				// filled in, without placing the call.
				if (url != null) {
					uri = Uri.parse("tel:" + url.trim());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					mContext.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * 设置数据源
	 * 
	 * @param list
	 */
	public void setmList(List<FilialeInfo> list) {
		// Only the reference changes; the owner has to call notifyDataSetChanged afterwards for
		// the list to show the new rows.
		mList = list;
	}

	/**
	 * 重置界面样式
	 * 
	 * @param view
	 */
	private void resetLayout(View view) {
		// 整体布局，间距
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_filiale_info_item);
		// The same base value of 10 goes through SupportDisplay for all four sides, so the padding
		// is equal on every edge.
		rl.setPadding(SupportDisplay.calculateActualControlerSize(10), SupportDisplay
				.calculateActualControlerSize(10), SupportDisplay.calculateActualControlerSize(10), SupportDisplay
				.calculateActualControlerSize(10));
		// 名称
		TextView nameTitleTv = (TextView) view.findViewById(R.id.tv_filiale_info_item_name);
		// The name uses TEXT_SIZE + 4, that is 28 against 24 for the other texts.
		SupportDisplay.resetContrlerTextSize(nameTitleTv, TEXT_SIZE + 4);
		// 地址
		SupportDisplay.resetContrlerTextSize((TextView) view.findViewById(R.id.tv_filiale_info_item_address_title),
				TEXT_SIZE);
		TextView addressTv = (TextView) view.findViewById(R.id.tv_filiale_info_item_address);
		RelativeLayout.LayoutParams addressTvParam = (RelativeLayout.LayoutParams) addressTv.getLayoutParams();
		// The address gets a fixed scaled width of 340 and sits left of the map button, keeping
		// long addresses from running under the buttons.
		addressTvParam.width = SupportDisplay.calculateActualControlerSize(340);
		addressTvParam.addRule(RelativeLayout.LEFT_OF, R.id.btn_filiale_info_map);
		SupportDisplay.resetContrlerTextSize(addressTv, TEXT_SIZE);
		// 电话
		SupportDisplay.resetContrlerTextSize((TextView) view.findViewById(R.id.tv_filiale_info_item_phone_title),
				TEXT_SIZE);
		SupportDisplay.resetContrlerTextSize((TextView) view.findViewById(R.id.tv_filiale_info_item_phone), TEXT_SIZE);
		// 营业时间
		SupportDisplay.resetContrlerTextSize((TextView) view.findViewById(R.id.tv_filiale_info_item_time_title),
				TEXT_SIZE);
		SupportDisplay.resetContrlerTextSize((TextView) view.findViewById(R.id.tv_filiale_info_item_time), TEXT_SIZE);
		// 按钮
		ImageButton mapBtnTitleTv = (ImageButton) view.findViewById(R.id.btn_filiale_info_map);
		RelativeLayout.LayoutParams mapBtnTitleTvParam = (RelativeLayout.LayoutParams) mapBtnTitleTv.getLayoutParams();
		// Both buttons get a 66 by 66 scaled size; only their right margins differ, 36 for map and
		// 24 for call.
		mapBtnTitleTvParam.width = SupportDisplay.calculateActualControlerSize(66);
		mapBtnTitleTvParam.height = SupportDisplay.calculateActualControlerSize(66);
		mapBtnTitleTvParam.rightMargin = SupportDisplay.calculateActualControlerSize(36);
		ImageButton callBtnTitleTv = (ImageButton) view.findViewById(R.id.btn_filiale_info_call);
		RelativeLayout.LayoutParams callBtnTitleTvParam = (RelativeLayout.LayoutParams) callBtnTitleTv.getLayoutParams();
		callBtnTitleTvParam.width = SupportDisplay.calculateActualControlerSize(66);
		callBtnTitleTvParam.height = SupportDisplay.calculateActualControlerSize(66);
		callBtnTitleTvParam.rightMargin = SupportDisplay.calculateActualControlerSize(24);
	}

	/**
	 * 数据实体
	 */
	class ViewHolder {
		TextView nameTv;
		TextView addressTv;
		TextView phoneTv;
		TextView timeTv;
		ImageButton mapBtn;
		ImageButton callBtn;
	}
}
