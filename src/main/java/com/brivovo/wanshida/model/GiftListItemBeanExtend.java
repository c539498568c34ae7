/*
 * Wraps a gift list with a flag saying whether it was built successfully.
 */
package com.brivovo.wanshida.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift list together with whether it was parsed.
 */
public class GiftListItemBeanExtend {
	/**
	 * Keeps the exact list it was given, with no copy, and there is no setter.
	 */
	private List<GiftListItemBean> list;
	private boolean success;

	public GiftListItemBeanExtend() {
		// Gives an empty, mutable list with success false, so a failure path still hands callers a
		// non-null list to iterate.
		this(new ArrayList<GiftListItemBean>(), false);
	}

	/**
	 * Stores both arguments as given. A null list stays null, so callers using this form decide
	 * whether getList can return null.
	 */
	public GiftListItemBeanExtend(List<GiftListItemBean> list, boolean success) {
		this.list = list;
		this.success = success;
	}

	public List<GiftListItemBean> getList() {
		return list;
	}

	public boolean isSuccess() {
		return success;
	}
}
