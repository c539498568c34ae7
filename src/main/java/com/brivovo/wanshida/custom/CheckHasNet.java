/*
 * Reports whether there is an active network and it is connected; having no active network counts
 * as offline.
 */
package com.brivovo.wanshida.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckHasNet {

	public static boolean isNetWorkOk(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
