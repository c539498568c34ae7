/*
 * Builds a vertical LinearLayout of TextViews inside a focusable PopupWindow. addItems appends
 * rows, each holding its own index for the click callback, and showAsDropDown places the window
 * under an anchor. The constructor sets the background, outside-touch dismissal and animation. The
 * item and dismiss listeners are called without a null check, so set both before showing.
 */
package com.brivovo.wanshida.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down list of text items in a PopupWindow. A tap on an item reports its index and closes
 * the menu; a tap outside closes it too. Any argument given as 0 keeps the default.
 */
public class PopMenu {

	public interface OnPopItemClickListener {
		void onPopItemClick(int index);
	}

	public interface PopDismissListener {
		void onPopDismiss();
	}

	private Context context;
	private PopupWindow popupWindow;
	private LinearLayout itemsLayout;
	private int itemBgRes;
	private int textColor;
	private OnPopItemClickListener itemClickListener;
	private PopDismissListener dismissListener;

	public PopMenu(Context context, int backgroundRes, int itemBgRes, int textColor, int width,
			int height, int animStyle) {
		this.context = context;
		this.itemBgRes = itemBgRes;
		this.textColor = textColor;
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		popupWindow = new PopupWindow(itemsLayout, width,
				height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height, true);
		if (backgroundRes == 0) {
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		} else {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(backgroundRes));
		}
		popupWindow.setOutsideTouchable(true);
		if (animStyle != 0) {
			popupWindow.setAnimationStyle(animStyle);
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissListener.onPopDismiss();
			}
		});
	}

	public void addItems(String[] items) {
		// 12 dp of vertical padding, converted to pixels. At density 2.0 that is 24 px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.length; i++) {
			// Copied into a final local so each click listener keeps its own index. Items from a
			// later addItems call start again from 0.
			final int index = i;
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, padding, 0, padding);
			if (itemBgRes != 0) {
				item.setBackgroundResource(itemBgRes);
			}
			if (textColor != 0) {
				item.setTextColor(textColor);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onPopItemClick(index);
					// The item callback runs before the window closes, so the dismiss callback
					// follows it.
					popupWindow.dismiss();
				}
			});
			itemsLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void setOnPopItemClickListener(OnPopItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnPopDismissListener(PopDismissListener listener) {
		dismissListener = listener;
	}
}
