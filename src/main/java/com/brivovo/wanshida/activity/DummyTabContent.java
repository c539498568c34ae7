/*
 * Gives a TabHost a new empty View with zero minimum size for every tab; the tag is ignored.
 */
package com.brivovo.wanshida.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 选项卡的空内容: 真正的页面是放进realtabcontent的Fragment
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
