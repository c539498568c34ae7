/*
 * Handles the system's download-complete broadcast by looking up the finished download's local
 * file and asking the package installer to open it. onReceive matches the broadcast's download id
 * against the DownloadManager's successful downloads, turns the row's local URI into a File, and
 * passes it to installApk. Downloads that failed or have no local URI are ignored.
 */
package com.brivovo.wanshida.receiver;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.activity.AppStartActivity;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	private Context mContext;
	public static final String TAG = "DownloadCompleteReceiver";
	private NotificationManager mNotificationManager;

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			int mNotificationId = 0;
			CharSequence notifyContentText = "下载完成,点击安装";

			Notification notification = new Notification();
			notification.icon = R.drawable.icon;
			notification.tickerText = "应用更新包下载";
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// 设置Notification中TextView的文字
			CharSequence contentTitle = mContext
					.getString(uk.co.senab.photoview.R.string.app_name);
			CharSequence contentText = notifyContentText;

			Intent notifyIntent = new Intent();
			notifyIntent.setClass(mContext, AppStartActivity.class);

			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					0, notifyIntent, 0);

			notification.setLatestEventInfo(mContext, contentTitle,
					contentText, contentIntent);

			mNotificationManager.notify(mNotificationId, notification);

		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// A missing extra gives -1. When no successful row has this id, filepath stays empty
			// and the method returns before installing.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Log.v(TAG, " download complete! id : " + downloadId);
			Toast.makeText(context, intent.getAction() + "id : " + downloadId,
					Toast.LENGTH_SHORT).show();
			Toast.makeText(context, "下载完成！", Toast.LENGTH_LONG).show();
			String filepath = "";
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			// Only successful downloads are listed, so a failed download with the same id never
			// yields a path.
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor myDownload = dManager.query(query);
			while (myDownload.moveToNext()) {
				long dwnload_id = myDownload.getLong(myDownload
						.getColumnIndex(DownloadManager.COLUMN_ID));
				if (downloadId == dwnload_id) {
					filepath = myDownload.getString(myDownload
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					break;
				}
			}
			// The cursor is closed before the early return below, so it is released on both paths.
			myDownload.close();
			// 下载失败或没有本地路径时不安装
			if (filepath == null || "".equals(filepath)) {
				return;
			}
			System.out.println("======文件名称=====" + filepath);
			File file = new File(filepath.replace("file://", ""));
			installApk(context, file);
			
		}
	}

	/**
	 * Opens the package installer for the given file with an ACTION_VIEW intent typed as an
	 * Android package archive.
	 */
	protected void installApk(Context context, File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		String type = "application/vnd.android.package-archive";
		intent.setType(type);// 设置intent的数据类型是应用程序application
		intent.setData(Uri.fromFile(file));
		// setType clears any data and setData clears any type, so only this combined call leaves
		// both the URI and the MIME type set on the intent.
		intent.setDataAndType(Uri.fromFile(file), type);// 设置intent的类型为"application/vnd.android.package-archive"
		// Required because the intent is started from a receiver's Context rather than an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
