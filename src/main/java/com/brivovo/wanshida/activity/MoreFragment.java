/*
 * Builds the "more" screen: once the activity exists it binds views, fills a promotions list from
 * stored preferences, loads a QR code image from the server, sets up a four-page image ViewPager
 * and starts a quiet version check. CheckVersionUpdateAsync shares versionBean, resultHasUpdate
 * and the dialog views with showUpdate. When the update row is tapped, isBackVersionCheck is set
 * false, so onPreExecute opens the dialog and onPostExecute either fills it with the update text
 * or dismisses it. MyTimerTask posts ticks to the handler, which counts mRecLen down and dismisses
 * the dialog when it reaches zero.
 */
package com.brivovo.wanshida.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.ShopHuodongAdapter;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.BaseFragment;
import com.brivovo.wanshida.custom.CheckHasNet;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.QRcodeBean;
import com.brivovo.wanshida.model.ShopHuodong;
import com.brivovo.wanshida.model.UpdateVersionBean;
import com.brivovo.wanshida.parser.QRCodeParser;
import com.brivovo.wanshida.parser.ShopHuodongParser;
import com.brivovo.wanshida.parser.VersionUpdateParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.brivovo.wanshida.tools.NoScrollListView;
import com.brivovo.wanshida.tools.WebViewManager;
import com.brivovo.wanshida.utils.FastDoubleClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoreFragment extends BaseFragment {
	/**
	 * Log tag passed to Debug in the lifecycle callbacks.
	 */
	private final String TAG = MoreFragment.class.getSimpleName();
	private ImageView newVerIV;
	private ImageView imgQrc;
	private TextView titleTV;
	private TextView versionTv;
	/** 检查版本更新 */
	private CheckVersionUpdateAsync updateAsync;
	/** 服务返回的更新信息的实体类 */
	private UpdateVersionBean versionBean;
	/** 是否按钮检查版本，不弹出进度，显示是否需要升级 ***/
	private Boolean isBackVersionCheck = true;
	/**
	 * Written by onPostExecute and read by the dialog's confirm button, which opens the download
	 * link only when this is true.
	 */
	private boolean resultHasUpdate = false;
	/** 当前客户端版本信息 */
	private String versionName;
	/** 系统升级提示框 */
	private Dialog versionUpdateDialog;
	private TextView messageTv;
	private Button dialogCancelBtn;
	private Button dialogSureBtn;
	private BaseActivity activity;
	private ImageLoader loader;
	/** 扫码对象 **/
	private QRcodeBean qrcInfo;
	private NoScrollListView shopHuodongLV;
	private ShopHuodongAdapter huodongAdapter;
	private List<ShopHuodong> huodongList;
	private ShopHuodong huodong;
	private Timer mTimer;
	/**
	 * TIMING is the message code the handler reacts to, and CODE_TIME_DELAY seeds mRecLen. With a
	 * 1000 ms period and no initial delay, ticks at 0, 1 and 2 s take mRecLen from 3 to 0, and the
	 * tick at 3 s cancels the timer and dismisses the dialog.
	 */
	private static final int TIMING = 1;
	private static final int CODE_TIME_DELAY = 3;
	private int mRecLen = 0;
	
	private ViewPager viewPager;
	private List<View> viewList; 
	private View view1,view2,view3,view4;
	private ImageView viewPagerImage1,viewPagerImage2,viewPagerImage3,viewPagerImage4;
	/**
	 * Built with the no-argument constructor, so it is bound to the thread that creates the
	 * fragment and runs the dialog dismissal there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMING:
				if (mRecLen > 0) {
					mRecLen--;
				} else {
					// Cancelling both the timer and the task stops further TIMING messages. mTimer
					// is non-null here because only startTimer schedules the task that sends them.
					mTimer.cancel();
					mTask.cancel();
					if (versionUpdateDialog != null
							&& versionUpdateDialog.isShowing())
						versionUpdateDialog.dismiss();
				}
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Replaced on each startTimer call; any earlier instance is cancelled first.
	 */
	private MyTimerTask mTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.v(TAG, "MoreFragment onCreate!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Debug.v(TAG, "MoreFragment onCreateView!");
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.more_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.v(TAG, "MoreFragment onActivityCreated!");
		// Views are looked up through the activity rather than the fragment view, so this setup
		// must run after the layout is attached, which is why it happens here and not in
		// onCreateView.
		activity = (BaseActivity) getActivity();
		ApplicationManager.getInstance().addActivity(mActivity);
		loader = ImageLoader.getInstance();
		findView();
		// Must follow findView, because it sets an adapter on shopHuodongLV, which findView
		// assigns.
		initShopHuodong();

		// QRCode
         String url = URLProcessor.bulidUrl("qrc");
		ApiHelper apiHelper = new ApiHelper();
		apiHelper.getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(
					int resultCode, String result) {
                // The progress dialog is closed whatever the outcome.
                Utility.closeProgressDialog();
				// Any other result code is ignored without a message. A received body counts as
				// success only if it contains "code":100; otherwise it is shown as an error toast.
				if (resultCode == 1) {
					if (result.contains("\"code\":100")) {
						QRCodeParser parser = new QRCodeParser(result);
						qrcInfo = parser.getQrcBean();
						// The image is loaded only when the parser yields a bean with a non-null
						// image URL.
						if (qrcInfo != null && qrcInfo.getImgUrl() != null) {
							String tag = qrcInfo
									.getImgUrl();
							loader.displayImage(
									tag, imgQrc,
									ApplicationManager
											.getDisplayImageOptions());
						}
					} else {
						Utility.toastErrorMessage(
								result, activity);
					}
				}
			}
		});
	}

	private void findView() {
		titleTV = (TextView) activity
				.findViewById(R.id.more_title_tv);
		titleTV.setText(getString(R.string.more_fragment_title));
		versionTv = (TextView) activity
				.findViewById(R.id.more_version_tv);
		newVerIV = (ImageView) activity
				.findViewById(R.id.more_version_iv);
		imgQrc = (ImageView) activity
				.findViewById(R.id.more_qrc_iv);

		shopHuodongLV = (NoScrollListView) activity
				.findViewById(R.id.more_shop_activitys_nsclv);
		// getVersionName throws if the package lookup fails; catching it here lets the rest of
		// findView run, but then no quiet version check starts. The check runs while
		// isBackVersionCheck is still true, so no dialog appears.
		try {
			versionName = getVersionName();
			versionTv.setText("V" + versionName);
			updateAsync = new CheckVersionUpdateAsync();
			updateAsync.execute(versionName);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		viewPager = (ViewPager) activity.findViewById(R.id.viewpager1) ;  
		 
	    viewList = new ArrayList<View>() ;  
	    view1 = LayoutInflater.from(activity).inflate(R.layout.more_viewpager_item, null) ;  
	    viewPagerImage1 = (ImageView) view1.findViewById(R.id.more_viewpager_item_image);
	    // The current time in milliseconds goes into a query parameter, so each fragment creation
	    // requests URLs that differ from any earlier ones and cannot match a URL-keyed cache
	    // entry.
	    String ramdomStr = "?ramdon="+System.currentTimeMillis();
	    String moreWeb1 = Constant.URL_WOO_WEB_URL_HEAD+getString(R.string.web_more1)+ramdomStr;
	    loader.displayImage(moreWeb1, viewPagerImage1,ApplicationManager.getDisplayImageOptions());
	    view2 = LayoutInflater.from(activity).inflate(R.layout.more_viewpager_item, null) ;  
	    viewPagerImage2 = (ImageView) view2.findViewById(R.id.more_viewpager_item_image);
	    String moreWeb2 = Constant.URL_WOO_WEB_URL_HEAD+getString(R.string.web_more2)+ramdomStr;
	    loader.displayImage(moreWeb2, viewPagerImage2,ApplicationManager.getDisplayImageOptions());
        view3 = LayoutInflater.from(activity).inflate(R.layout.more_viewpager_item, null) ;  
        viewPagerImage3 = (ImageView) view3.findViewById(R.id.more_viewpager_item_image);
        String moreWeb3 = Constant.URL_WOO_WEB_URL_HEAD+getString(R.string.web_more3)+ramdomStr;
	    loader.displayImage(moreWeb3, viewPagerImage3,ApplicationManager.getDisplayImageOptions());
        view4 = LayoutInflater.from(activity).inflate(R.layout.more_viewpager_item, null) ;  
        viewPagerImage4 = (ImageView) view4.findViewById(R.id.more_viewpager_item_image);
        String moreWeb4 = Constant.URL_WOO_WEB_URL_HEAD+getString(R.string.web_more4)+ramdomStr;
	    loader.displayImage(moreWeb4, viewPagerImage4,ApplicationManager.getDisplayImageOptions());
               
	    viewList.add(view1) ;  
	    viewList.add(view2) ;  
	    viewList.add(view3) ;  
	    viewList.add(view4) ;  
	    // The adapter reads viewList on every call, so all four pages must be added before this
	    // line.
	    viewPager.setAdapter(new MyPagerAdapter()) ;  
	      
	    // One listener serves all four pages and tells them apart by comparing view references.
	    OnClickListener viewPagerListener = new ViewPagerViewOnClick() ;  
	    view1.setOnClickListener(viewPagerListener) ;  
	    view2.setOnClickListener(viewPagerListener) ;  
	    view3.setOnClickListener(viewPagerListener) ;  
	    view4.setOnClickListener(viewPagerListener) ;  
	    
		// 关于我们
		activity.findViewById(R.id.more_fragment_abortus_ll)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (FastDoubleClick.isFastDoubleClick()) {
							// 抛弃快速重复的操作
							return;
						} else {
							Intent intent = new Intent(activity,
									AboutUsActivity.class);
							startActivity(intent);
						}

					}
				});
		// 分享APP
		activity.findViewById(R.id.more_fragment_share_ll)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (FastDoubleClick.isFastDoubleClick()) {
							// 抛弃快速重复的操作
							return;
						} else {
							// Constant.URL_DOWNLOAD is used as a format string with the shop id
							// resource. The result is appended to the recommendation text and
							// passed to the share dialog with channel argument 3.
							if (CheckHasNet.isNetWorkOk(mActivity)) {
								String downloadUrl = Constant.URL_DOWNLOAD;
								downloadUrl = String.format(downloadUrl,
										getString(R.string.shopid));

								String mContent = getResources().getString(
										R.string.app_name)
										+ "手机客户端挺好用的，推荐给大家，快来安装体验一下吧！"
										+ downloadUrl;
								Utility.showShareChannelsDialog(mActivity,
										3, mContent, null);
							} else {
								Utility.creadToast(null,
										mActivity
												.getString(R.string.no_network),
										mActivity);
							}
						}
					}
				});

		// 版本更新
		activity.findViewById(R.id.more_fragment_update_ll)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (FastDoubleClick.isFastDoubleClick()) {
							// 抛弃快速重复的操作
							return;
						} else {
							// 检测更新
							if (CheckHasNet.isNetWorkOk(mActivity)) {
								// The flag is cleared before execute so onPreExecute shows the
								// checking dialog. A new task is created because an AsyncTask
								// instance can only be executed once.
								isBackVersionCheck = false;
								updateAsync = new CheckVersionUpdateAsync();
								updateAsync.execute(versionName);
							} else {
								Utility.creadToast(null,
										mActivity
												.getString(R.string.no_network),
										mActivity);
							}
						}
					}
				});

		// 帮助手册
		activity.findViewById(R.id.more_fragment_helpbook_ll)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (FastDoubleClick.isFastDoubleClick()) {
							// 抛弃快速重复的操作
							return;
						} else {
							WebViewManager.webviewStartActivity(activity, 5);
						}

					}
				});

		// 隐私保护
		activity.findViewById(R.id.more_fragment_protect_ll)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (FastDoubleClick.isFastDoubleClick()) {
							// 抛弃快速重复的操作
							return;
						} else {
							WebViewManager.webviewStartActivity(activity, 3);
						}

					}
				});

		// 版权声明
		activity.findViewById(R.id.more_fragment_copyright_ll)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (FastDoubleClick.isFastDoubleClick()) {
							// 抛弃快速重复的操作
							return;
						} else {
							WebViewManager.webviewStartActivity(activity, 4);
						}

					}
				});

	}

	/**
	 * 开启计时器
	 */
	private void startTimer() {
		// Resets the countdown so the dialog closes about CODE_TIME_DELAY seconds after the first
		// tick.
		mRecLen = CODE_TIME_DELAY;
		mTimer = new Timer(true);
		// A fresh daemon Timer is created on each call, and the previous task is cancelled so the
		// two tick streams do not share mRecLen.
		if (mTask != null) {
			mTask.cancel();
		}
		mTask = new MyTimerTask();
		mTimer.schedule(mTask, 0, 1000);
	}

	/**
	 * 弹出版本更新提示框
	 */
	private void showUpdate() {
		// Opens in its checking state with both buttons hidden. onPostExecute later shows the
		// buttons with upgrade labels or dismisses the dialog, so it relies on messageTv and the
		// button fields assigned here.
		View dialogView = LayoutInflater.from(activity).inflate(
				R.layout.common_dialog, null);
		messageTv = (TextView) dialogView.findViewById(R.id.dialog_message);
		TextView dialogTitleTV = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		dialogTitleTV.setText("提示");
		messageTv.setText("正在检查更新，请稍后...");
		dialogCancelBtn = (Button) dialogView.findViewById(R.id.dialog_cancel);
		dialogCancelBtn.setVisibility(View.GONE);
		dialogCancelBtn.setText("取消");
		dialogSureBtn = (Button) dialogView.findViewById(R.id.dialog_sure);
		dialogSureBtn.setVisibility(View.GONE);
		dialogSureBtn.setText("确定");

		// 定义Dialog布局和参数
		versionUpdateDialog = new Dialog(activity, R.style.blank_dialog);
		versionUpdateDialog.setContentView(dialogView);
		versionUpdateDialog.show();

		dialogSureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first. The download URL opens in a viewer only when an update
				// was found and the URL is non-null and non-empty. FLAG_ACTIVITY_NEW_TASK is set
				// on the intent.
				versionUpdateDialog.cancel();
				if (resultHasUpdate && versionBean != null
						&& versionBean.getDownloads_Android() != null
						&& !"".equals(versionBean.getDownloads_Android())) {
					Uri uri = Uri.parse(versionBean.getDownloads_Android());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}
			}
		});

		dialogCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				versionUpdateDialog.cancel();
			}
		});
	}

	@Override
	public void onDestroy() {
		// cancel(true) may interrupt the running background request so it does not outlive the
		// fragment.
		if (updateAsync != null) {
			updateAsync.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog is dismissed on pause so it is not left showing while the fragment is in the
		// background.
		if (versionUpdateDialog != null && versionUpdateDialog.isShowing()) {
			versionUpdateDialog.dismiss();
		}
	}

	/**
	 * 获取版本号
	 * 
	 * @throws Exception
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mActivity.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				mActivity.getPackageName(), 0);
		// versionName comes from the installed package info requested with flags 0.
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 初始化优惠活动
	 */
	private void initShopHuodong() {
		// The promotions come from JSON stored in preferences, not from a network call. If the
		// parser returns null, the list keeps no adapter or click handler.
		ShopHuodongParser parser = new ShopHuodongParser(
				MyPreferencesManager.getShopActivitys(activity));
		huodongList = parser.getLists();
		if (huodongList != null) {
			huodongAdapter = new ShopHuodongAdapter(huodongList, activity);
			shopHuodongLV.setAdapter(huodongAdapter);
			shopHuodongLV.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(activity,
							WebViewContainerActivity.class);
					i.putExtra("webviewTitleName",
							huodongList.get(position).getName());
					// A local URL, when present, takes priority and is marked with isLocScan.
					// Otherwise the remote URL is used, and both paths open case 7.
					if (huodongList.get(position).isHasLocalUrl()) {
						i.putExtra("isLocScan", true);
						i.putExtra("webviewUrl", huodongList.get(position)
								.getLocalUrl());
					} else {
						i.putExtra("webviewUrl", huodongList.get(position)
								.getUrl());
					}
					i.putExtra("webviewCase", 7);
					startActivity(i);
				}
			});

		}
	}

	/**
	 * 检查版本更新的异步任务
	 */
	private class CheckVersionUpdateAsync extends
			AsyncTask<String, android.os.Process, Boolean> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible while the
			// request is in progress.
			if (!isBackVersionCheck) {
				showUpdate();
			}
			// Reset so a bean from an earlier check cannot survive into this one.
			versionBean = new UpdateVersionBean();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;
			// The client version passed to execute, compared below with the server's latest
			// Android version.
			String versionName = params[0];

			try {
				String bulidUrl = URLProcessor.bulidUrl("newCheckUpdate");
				// 从服务器获取数据字符串
				String info = Utility.getJSONData(bulidUrl);
				// 获取到数据有效
				if (info != null && info.length() > 0) {
					// Any empty response or exception leaves versionBean null, which makes the
					// task return false.
					VersionUpdateParser versionParser = new VersionUpdateParser(
							info);
					versionBean = versionParser.getUpdateVersionBean();
				} else {
					versionBean = null;
				}
			} catch (Exception e) {
				versionBean = null;
			}

			if (versionBean != null
					&& versionBean.getLastestVersion_Android() != null) {
				// As a side effect, a non-empty map key from the server replaces
				// ApplicationManager.strKey, even when no update is found.
				String baiduMapKey = versionBean.getBaiduMapKey_Android();
				if (baiduMapKey != null && !"".equals(baiduMapKey)) {
					ApplicationManager.strKey = baiduMapKey;
				}

				// Utility.checkUpdate decides from the local and latest version strings whether an
				// update exists; a missing latest version leaves success false.
				success = Utility.checkUpdate(versionName,
						versionBean.getLastestVersion_Android());
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread. The dialog fields it touches are set only when showUpdate
			// ran, which is exactly when isBackVersionCheck is false.
			resultHasUpdate = result;
			if (result) {
				if (!isBackVersionCheck) {
					messageTv.setText(versionBean.getContent_Android());
					dialogCancelBtn.setVisibility(View.VISIBLE);
					dialogSureBtn.setVisibility(View.VISIBLE);
					dialogSureBtn.setText("立即升级");
					dialogCancelBtn.setText("以后再说");
				}
				// Both quiet and manual checks that find an update swap the version label for the
				// new-version marker.
				newVerIV.setVisibility(View.VISIBLE);
				versionTv.setVisibility(View.GONE);
			} else {
				if (!isBackVersionCheck) {
					versionUpdateDialog.dismiss();
					Utility.showToast(mActivity, "您已使用最新版本，不需要更新");
				}
				// Restores the quiet mode after a check that found no update.
				isBackVersionCheck = true;
			}
		}
	}
	
	class MyPagerAdapter extends PagerAdapter{  
        @Override  
        public int getCount() {  
            // Always four here, matching the views added in findView.
            return viewList.size() ;  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // Each page's key object is its view, so identity comparison is enough.
            return arg0 == arg1 ;  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            // Returns the page view itself as the key that isViewFromObject matches.
            container.addView(viewList.get(position), 0);  
            return viewList.get(position) ;  
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView(viewList.get(position)) ;  
        }  
    } 
	class ViewPagerViewOnClick implements View.OnClickListener{  
        @Override  
        public void onClick(View v) {  
            // Each page is identified by reference and mapped to web view cases 9 to 12.
            if(v == view1){  
            	WebViewManager.webviewStartActivity(activity, 9);
            }else if(v == view2){  
            	WebViewManager.webviewStartActivity(activity, 10);
            }else if(v == view3){  
            	WebViewManager.webviewStartActivity(activity, 11);
            }else if(v == view4){  
            	WebViewManager.webviewStartActivity(activity, 12);
            }  
        }  
    }  
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// run executes on the Timer's thread, so the tick is posted to the handler, and the
			// TIMING message is then sent and handled on the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(TIMING);
				}
			});
		}
	}
}
