package com.brivovo.wanshida.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;

/**
 * The view shown in place of a list when there is no network or no data. A new view per call.
 */
public class ExceptionContentView {

	public static View exceptView(Context context, int type) {
		String text;
		switch (type) {
		case 0:
			text = context.getString(R.string.no_network);
			break;
		case 2:
			text = "购物车还是空的，快去挑选商品吧";
			break;
		case 3:
			text = "暂无礼品";
			break;
		case 5:
			text = "您还没有收藏任何商品";
			break;
		case 11:
			text = "暂无兑换记录";
			break;
		case 16:
			text = "暂无联盟商品";
			break;
		default:
			text = "暂无数据";
			break;
		}
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setGravity(Gravity.CENTER);
		view.setPadding(20, 60, 20, 60);
		view.setTextColor(Color.GRAY);
		view.setTextSize(16);
		view.setText(text);
		return view;
	}
}
