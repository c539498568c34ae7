package com.brivovo.wanshida.custom;

import android.os.AsyncTask;

/**
 * Fetches a URL off the UI thread and hands the body back on the UI thread: onReceive(1, body)
 * on success, onReceive(0, "") on failure.
 */
public class ApiHelper {

	public interface OnReceiveListener {
		void onReceive(int resultCode, String result);
	}

	public void getJSONData(final String url, final OnReceiveListener listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return Utility.getJSONData(url);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					listener.onReceive(1, result);
				} else {
					listener.onReceive(0, "");
				}
			}
		}.execute();
	}
}
