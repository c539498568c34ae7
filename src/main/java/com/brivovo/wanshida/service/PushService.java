/*
 * Fetches the device's system-message list once, refreshes the shared push list, and posts a
 * notification when any message is unread. onCreate starts a background thread that builds the
 * request from the stored device id, parses the reply with PushMSGParser, and stops the service
 * when it is done. The service therefore does one check per start and keeps no state between
 * starts.
 */
package com.brivovo.wanshida.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.activity.AppStartActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.PushMSGInfo;
import com.brivovo.wanshida.parser.PushMSGParser;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class PushService extends Service {
	private NotificationManager mNotificationManager;

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			boolean bFalse = false;
			String pushMsgUrl = URLProcessor.bulidUrl(
					"getSystemMsgListByShopid", "device_id",
					MyPreferencesManager.getDeviceID(PushService.this));

			String msgResult = null;
			String notifyContentText = null;

			try {
				msgResult = Utility.getJSONData(pushMsgUrl);
				Debug.i("HH", "result " + msgResult);

				PushMSGParser pushMsgParser = new PushMSGParser(msgResult);

				// The shared list is replaced only when the reply code is 100. Any other code
				// leaves the previous contents and posts no notification.
				if (pushMsgParser.code == 100) {
					for (PushMSGInfo pushInfo : pushMsgParser.dataList) {
						// Only the first unread message's title is shown, however many messages
						// are unread.
						if (pushInfo.getIsread() == 0) {
							bFalse = true;
							notifyContentText = pushInfo.getTitle();
							break;
						}
					}

					GlobalData.pushList.clear();
					for (PushMSGInfo pushInfo : pushMsgParser.dataList) {
						GlobalData.pushList.add(pushInfo);
					}
				}

				if (bFalse) {

					// The id is fixed at 0, so each new notification replaces the one posted
					// earlier rather than stacking.
					int mNotificationId = 0;

					Notification notification = new Notification();
					notification.icon = R.drawable.icon;
					notification.tickerText = "新消息";
					notification.when = System.currentTimeMillis();
					notification.flags = Notification.FLAG_AUTO_CANCEL;

					// 设置Notification中TextView的文字
					CharSequence contentTitle = PushService.this
							.getString(uk.co.senab.photoview.R.string.app_name);
					CharSequence contentText = notifyContentText;

					Intent notifyIntent = new Intent();
					notifyIntent.setClass(PushService.this
							.getApplicationContext(), AppStartActivity.class);

					PendingIntent contentIntent = PendingIntent.getActivity(
							PushService.this.getApplicationContext(), 0,
							notifyIntent, 0);

					notification.setLatestEventInfo(
							PushService.this.getApplicationContext(),
							contentTitle, contentText, contentIntent);

					mNotificationManager.notify(mNotificationId, notification);
				}
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}finally {
				// The finally block stops the service after each run, whether the fetch succeeded
				// or threw an I/O error.
				PushService.this.stopSelf();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Debug.v("push", "push service onCreate...");

		// The notification manager must be set before the thread starts, because the runnable uses
		// it.
		Utility.initStrings(this);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		new Thread(mRunnable).start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Debug.v("push", "push service onDestroy...");
		super.onDestroy();
	}

}
