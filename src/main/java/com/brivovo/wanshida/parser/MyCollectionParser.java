/*
 * Builds its result from the local database instead of JSON: super gets null, the list comes from
 * DatabaseHelper.getMyCollectionContent, and code and dataState are set by hand.
 */
package com.brivovo.wanshida.parser;

import android.content.Context;

import com.brivovo.wanshida.model.MenuCollectItemBean;
import com.brivovo.wanshida.storage.DatabaseHelper;

import java.util.List;

/**
 * 我的收藏, read from the local collection table rather than from the server.
 */
public class MyCollectionParser extends BaseParser {
	private static final long serialVersionUID = -7047215386331417834L;
	private List<MenuCollectItemBean> list;

	public MyCollectionParser(Context context) {
		super(null);
		list = new DatabaseHelper(context).getMyCollectionContent();
		code = 100;
		// 4 when the list has at least one item, 3 when it is empty.
		dataState = list.size() > 0 ? 4 : 3;
	}

	public List<MenuCollectItemBean> getList() {
		return list;
	}
}
