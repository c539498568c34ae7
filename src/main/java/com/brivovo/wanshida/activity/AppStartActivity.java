/*
 * Startup screen that prepares local data and starts two background services, then lets the
 * server's version check decide where to go. onCreate copies the bundled database on first run,
 * restores the last user, shows the first stored welcome picture and loads the stored guide
 * pictures. Meanwhile a worker thread downloads new welcome info into the database for the next
 * launch. The newCheckUpdate reply feeds checkVersion. It saves config to preferences and
 * ApplicationManager, then opens the maintenance screen, starts a forced download, steps through
 * the guide pictures or opens the main tab screen.
 */
package com.brivovo.wanshida.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.UpdateVersionBean;
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.model.WelcomeInfo;
import com.brivovo.wanshida.parser.VersionUpdateParser;
import com.brivovo.wanshida.parser.WelcomeInfoParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.PushService;
import com.brivovo.wanshida.service.ServiceFunction;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页: 准备数据库, 启动后台服务, 检查系统状态和版本配置, 更新欢迎页图片, 恢复上次登录的用户, 然后进入主页
 */
public class AppStartActivity extends BaseActivity {
	private final String TAG = AppStartActivity.class.getSimpleName();
	private ImageView imageView;
	// 引导页图片 (上次启动时下载的)
	private List<WelcomeInfo> guideList = new ArrayList<WelcomeInfo>();
	/**
	 * Index of the next guide picture; showGuide raises it and goes to the main screen once it
	 * equals guideList.size().
	 */
	private int guideIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);
		imageView = (ImageView) findViewById(R.id.app_start_image);

		DatabaseHelper dbHelper = new DatabaseHelper(this);
		// 第一次运行: 从assets复制数据库
		if (!getDatabasePath("keshangtong.db").exists()) {
			// Must run before anything below, since the user restore and both welcome queries read
			// this database.
			dbHelper.createDataBase();
		}
		// 恢复上次登录的用户
		String userId = MyPreferencesManager.getLastUserId(this);
		// A null id means no stored login, and Utility.currentUser is not replaced.
		if (userId != null) {
			// A new User is put in Utility.currentUser before initUserInfo runs with the stored
			// id.
			Utility.currentUser = new User();
			dbHelper.initUserInfo(userId);
		}
		String startPic = dbHelper.getFirstPicFromWelcome();
		// With no stored welcome picture, the layout's own image stays.
		if (startPic != null) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(startPic));
		}
		if (dbHelper.checkHasWelcomePic()) {
			guideList = dbHelper.getWelcomeInfo();
		}

		startService(new Intent(this, GetDataService.class));
		startService(new Intent(this, PushService.class));

		// 欢迎页图片: 下载后存入数据库, 下次启动时显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				WelcomeInfoParser parser = ServiceFunction.getWelcomeInfoInfo();
				if (parser != null) {
					new DatabaseHelper(AppStartActivity.this).addWelcome(parser.getWelcomeInfoList());
				}
			}
		}).start();

		// A resultCode other than 1 passes null to checkVersion, which still leads to the main
		// screen.
		new ApiHelper().getJSONData(URLProcessor.bulidUrl("newCheckUpdate"), new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				UpdateVersionBean bean = null;
				if (resultCode == 1) {
					bean = new VersionUpdateParser(result).getUpdateVersionBean();
				}
				checkVersion(bean);
			}
		});
	}

	private void checkVersion(UpdateVersionBean bean) {
		if (bean == null) {
			Debug.e(TAG, "版本检测失败");
			goMain();
			return;
		}
		// An abnormal system state ends startup at MaintainActivity and skips all the config
		// below.
		if (!bean.isSystemNormal()) {
			startActivity(new Intent(this, MaintainActivity.class));
			finish();
			return;
		}
		// 其他页面读取的配置
		MyPreferencesManager.setShopActivitys(this, bean.getShopActivitys());
		MyPreferencesManager.setCan_return(this, bean.getCan_return() == 1);
		// The QQ app id is stored only when the flag is exactly TRUE; a null or false flag leaves
		// the old stored value.
		if (Boolean.TRUE.equals(bean.getQqLoginEnable())) {
			MyPreferencesManager.setQqLoginAppId(this, bean.getQqLoginAppId());
		}
		MyPreferencesManager.setWeichatAppId(this, bean.getWeichat_key_share());
		MyPreferencesManager.setWeichatKey(this, bean.getWeichat_key());
		ApplicationManager.strKey = bean.getBaiduMapKey_Android();

		// 强制更新: 下载新版本, 下载完成后DownloadCompleteReceiver安装
		if (bean.isForceUpdate()
				&& Utility.checkUpdate(ApplicationManager.versionName, bean.getLastestVersion_Android())) {
			// Reached only when the update is forced and Utility.checkUpdate accepts the server
			// version over the current one. The activity finishes without opening the main screen,
			// so startup ends here.
			DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(new DownloadManager.Request(Uri.parse(bean.getDownloads_Android())));
			Utility.showToast(this, "正在下载新版本，下载完成后请安装");
			finish();
			return;
		}

		// Guides show only when the server enables them and an earlier launch stored some; each
		// tap on the image shows the next one.
		if (bean.isWelcomeShow() && guideList.size() > 0) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGuide();
				}
			});
			showGuide();
		} else {
			goMain();
		}
	}

	// 显示下一张引导页, 看完后进入主页
	private void showGuide() {
		// Checked before reading so a tap after the last picture leaves instead of indexing past
		// the list. With 3 pictures, the direct call shows index 0, two taps show 1 and 2, and the
		// third tap finds 3 == 3 and goes to the main screen.
		if (guideIndex == guideList.size()) {
			goMain();
			return;
		}
		// The post-increment shows the current picture and moves the index on in one step.
		imageView.setImageBitmap(BitmapFactory.decodeFile(guideList.get(guideIndex++).getPic_sdcard_path()));
	}

	private void goMain() {
		// finish takes the start screen off the back stack, so Back from the main screen does not
		// return here.
		startActivity(new Intent(this, MainTabFragment.class));
		finish();
	}
}
