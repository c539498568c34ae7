/*
 * Application subclass that, at startup, loads the configured addresses and keys and initialises
 * the image loader with default settings. It exposes itself through a static instance, keeps a
 * duplicate-free list of activities and lazily builds one shared set of image display options.
 */
package com.brivovo.wanshida.custom;

import android.app.Activity;
import android.app.Application;

import com.brivovo.lovelycowcake.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序: loads the settings, starts the image loader and keeps the app's windows.
 */
public class ApplicationManager extends Application {
	private static ApplicationManager instance;
	private static DisplayImageOptions options;
	// 版本名, 放进每个请求的参数中
	public static String versionName;
	// 百度地图的key, 由服务器的版本检测更新
	public static String strKey;
	// 应用程序的窗体列表
	private List<Activity> activityList = new ArrayList<Activity>();

	public ApplicationManager() {
		// Set when the system constructs the Application, which happens before onCreate.
		instance = this;
	}

	public static ApplicationManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Fills Constant and the token key, so it has to run before any request URL is built;
		// repeated calls return at once.
		Utility.initStrings(this);
		// Must be initialised before any adapter calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			// Built on the first call and reused afterwards. default_icon is shown while loading,
			// for empty URLs and on failure, and images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
					.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}
