/*
 * Keeps the host activity from onAttach onwards, for subclasses to use.
 */
package com.brivovo.wanshida.custom;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
