/*
 * Hosts the app's five-tab main screen: a TabHost whose indicators are built by hand, with the
 * content area driven by support fragments in R.id.realtabcontent. Selecting a tab runs
 * onTabChanged, which opens a transaction in the shared mFt, hides every fragment created so far,
 * lets one attach method add or show the chosen fragment, and then commits. Broadcasts and
 * onNewIntent switch tabs or rebuild the product fragment. The back key goes through a
 * confirmation dialog that unregisters the receiver and finishes. The attach methods only work
 * while a caller has opened a transaction in mFt.
 */
package com.brivovo.wanshida.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.alertdialog.AbstractBaseAlert;
import com.brivovo.wanshida.alertdialog.IWooAlertFactory;
import com.brivovo.wanshida.alertdialog.WooAlertDialogFactory;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class MainTabFragment extends BaseActivity {
	
	private final String TAG = MainTabFragment.class.getSimpleName();
	
	/**
	 * Obtained once when the activity is constructed and reused for every transaction opened in
	 * onTabChanged and refreshProduct.
	 */
	private FragmentManager fm = getSupportFragmentManager();
	private TabHost tabHost;
	private TabWidget tabWidget; 
	
	// TabIndicator XML布局文件
	private RelativeLayout tabIndicator1;
	private RelativeLayout tabIndicator2;
	private RelativeLayout tabIndicator3;
	private RelativeLayout tabIndicator4;
	private RelativeLayout tabIndicator5;
	
	// 商品(首页)
	private ProductFragment indexFragment;
	// 菜单
	private MenuFragment menuFragment;
	// 我的
	private MyselfFragment myselfFragment;
	// 更多
	private MoreFragment moreFragment;
	// 礼品
	private GiftFragment giftFragment;
	
	// Fragment事务, 用来添加、显示或隐藏不同的Fragment
	private FragmentTransaction mFt;
	
	// 广播接收器, 接收登录返回、积点详情退出、订餐完成的广播
	private BroadcastReceiver receiver;
	
	/**
	 * Set to this in onCreate before findTabView runs, because findTabView reads the tab label
	 * strings through it.
	 */
	private Activity mActivity; 

	
	
	/**
	 * app的整体程序，5个主TabHost的Fragment
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a recreated activity carries saved state, and only there is the fragment key
		// dropped, so the five fragment fields start null and matching fragments are built fresh.
		if (savedInstanceState != null) {
			
			System.out.println(savedInstanceState.toString());
			
			// 移除saveInstanceState中的fragment参数, 这样再次创建Activity时不会恢复旧的Fragment
			savedInstanceState.remove("android:support:fragments");
		}
		
		Debug.v(TAG, "MainTabFragment onCreate");
		setContentView(R.layout.maintab_fragment);
		
		mActivity = this;
		
		// 添加进应用程序的窗体管理器中
		ApplicationManager.getInstance().addActivity(mActivity);
		
		// 注册广播, 接收登录返回、积点详情退出、订餐完成的广播
		receiver = new MainTabReceiver();
		// These three action strings must match the ones checked in MainTabReceiver.onReceive; any
		// other action would be ignored there.
		IntentFilter filter = new IntentFilter();
		
		filter.addAction("fromLoginActivityBack");
		filter.addAction("fromIntegralDetail");
		filter.addAction("fromReserveCompleteToDetail");
		
		// This receiver is unregistered in the quit dialog's OK handler, or else in onDestroy.
		this.registerReceiver(receiver, filter);
		
		// findTabView must run before setup and initTab, because initTab hands the inflated
		// indicator layouts to the TabSpecs.
		findTabView();
		tabHost.setup();
		
		TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// 选择tab的id
				Debug.v(tabId, "onTabChanged   " + tabId);
				
				// Each tab change opens a new transaction in the shared mFt, which the attach
				// methods below then write into before the commit at the end.
				mFt = fm.beginTransaction();
				
				//先隐藏每个tab所对应的Fragment
				if (null != indexFragment) {
					mFt.hide(indexFragment);
				}
				if (null != menuFragment) {
					mFt.hide(menuFragment);
				}
				if (null != myselfFragment) {
					mFt.hide(myselfFragment);
				}
				if (null != moreFragment) {
					mFt.hide(moreFragment);
				}
				if (null != giftFragment) {
					mFt.hide(giftFragment);
				}
				
				// Tab ids are the tags given in initTab; an id matching none of them only hides
				// everything and commits.
				if (tabId.equalsIgnoreCase("index")) {
					
					MobclickAgent.onEvent(mActivity, "toolbar_goods");
					
					attachTabIndex();
					
					// 当前积点和优惠劵都大于0时才考虑显示对话框
					int pCredits = MyPreferencesManager.getpCredit(mActivity);
					int pWoo = MyPreferencesManager.getpWoo(mActivity);
					if (pCredits > 0 && pWoo > 0) {
						
						// 这个用户之前没看过这个对话框
						if (!MyPreferencesManager.getFistStartFlag(mActivity)) {
							Utility.showUnionDialog(mActivity);
							
							// Setting the flag right after showing limits the union dialog to one
							// appearance, e.g. with credits 3, Woo 1 and the flag unset it shows
							// on the first visit to index only.
							MyPreferencesManager.setFistStartFlag(mActivity, true);
						}
					}
				} else if (tabId.equalsIgnoreCase("menu")) {
					MobclickAgent.onEvent(mActivity, "toolbar_menu");
					
					attachTabMenu();
				} else if (tabId.equalsIgnoreCase("myself")) {
					MobclickAgent.onEvent(mActivity, "toolbar_selfcenter");
					
					attachTabMyself();
				} else if (tabId.equalsIgnoreCase("more")) {
					MobclickAgent.onEvent(mActivity, "toolbar_more");
					
					attachTabMore();
				} else if (tabId.equalsIgnoreCase("gift")) {
					MobclickAgent.onEvent(mActivity, "toolbar_gift");
					
					attachTabGift();
				}
				
				// 不commit()就不生效; 允许状态丢失, 避免在状态已保存后提交时抛出异常
				mFt.commitAllowingStateLoss();
			}
		};
		
		// The listener is set before initTab and the selection below so that choosing tab 0 goes
		// through onTabChanged, which creates the first fragment.
		tabHost.setOnTabChangedListener(tabChangeListener);
		
		initTab();
		
		tabHost.setCurrentTab(0);
	}
	
	
	/**
	 * Requires an open transaction in mFt from the caller; it creates the menu fragment on first
	 * use under tag "menu" and later only shows the existing one.
	 */
	public void attachTabMenu() {
		if (null == menuFragment) {
			menuFragment = new MenuFragment();
			mFt.add(R.id.realtabcontent, menuFragment, "menu");
		} else {
			mFt.show(menuFragment);
		}
	}
	
	
	public void attachTabGift() {
		if (null == giftFragment) {
			giftFragment = new GiftFragment();
			mFt.add(R.id.realtabcontent, giftFragment, "gift");
		} else {
			mFt.show(giftFragment);
		}
	}
	
	
	/**
	 * refreshProduct nulls indexFragment before calling this, so that path always adds a new
	 * ProductFragment rather than showing the old one.
	 */
	public void attachTabIndex() {
		if (null == indexFragment) {
			indexFragment = new ProductFragment();
			mFt.add(R.id.realtabcontent, indexFragment, "index");
		} else {
			mFt.show(indexFragment);
		}
	}
	
	
	public void attachTabMyself() {
		if (null == myselfFragment) {
			myselfFragment = new MyselfFragment();
			mFt.add(R.id.realtabcontent, myselfFragment, "myself");
		} else {
			mFt.show(myselfFragment);
		}
	}
	
	
	public void attachTabMore() {
		if (null == moreFragment) {
			moreFragment = new MoreFragment();
			mFt.add(R.id.realtabcontent, moreFragment, "more");
		} else {
			mFt.show(moreFragment);
		}
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	/**
	 * Must run after setContentView; it assumes the TabHost's first child is a LinearLayout whose
	 * second child is the TabWidget, which serves only as the parent for inflating the indicators.
	 */
	public void findTabView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		
		LinearLayout layout = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) layout.getChildAt(1);  
		
		// The bar height scales 98 from a 640-wide design, i.e. 98 * screenW / 640: a 1080 screen
		// gives rate 1.6875 and height 58 after truncation, and a 720 screen gives 110.
		float rate = 640f / Utility.getScreenW(this);
		int height = (int)(98/rate);
		// -1 is MATCH_PARENT, so the bar spans the full width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
		tabWidget.setLayoutParams(params);
		
		// Each tab_indicator layout holds the icon as child 0 and the label as child 1; the casts
		// below depend on that order.
		tabIndicator1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
		TextView tvTab1 = (TextView) tabIndicator1.getChildAt(1);
		ImageView ivTab1 = (ImageView) tabIndicator1.getChildAt(0);
		ivTab1.setImageResource(R.drawable.xml_page3);
		tvTab1.setText(mActivity.getString(R.string.main_tabbar_index));
		tabIndicator1.setGravity(Gravity.BOTTOM);
		
		tabIndicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
		TextView tvTab2 = (TextView) tabIndicator2.getChildAt(1);
		ImageView ivTab2 = (ImageView) tabIndicator2.getChildAt(0);
		ivTab2.setImageResource(R.drawable.xml_page1);
		tvTab2.setText(mActivity.getString(R.string.main_tabbar_menu));
		tabIndicator2.setGravity(Gravity.BOTTOM);
		
		tabIndicator3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
		TextView tvTab3 = (TextView) tabIndicator3.getChildAt(1);
		ImageView ivTab3 = (ImageView) tabIndicator3.getChildAt(0);
		ivTab3.setImageResource(R.drawable.xml_page4);
		tvTab3.setText(mActivity.getString(R.string.main_tabbar_user));
		tabIndicator3.setGravity(Gravity.BOTTOM);
		
		tabIndicator4 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
		TextView tvTab4 = (TextView) tabIndicator4.getChildAt(1);
		ImageView ivTab4 = (ImageView) tabIndicator4.getChildAt(0);
		ivTab4.setImageResource(R.drawable.xml_page5);
		tvTab4.setText(mActivity.getString(R.string.main_tabbar_more));
		tabIndicator4.setGravity(Gravity.BOTTOM);
		
		tabIndicator5 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
		TextView tvTab5 = (TextView) tabIndicator5.getChildAt(1);
		ImageView ivTab5 = (ImageView) tabIndicator5.getChildAt(0);
		ivTab5.setImageResource(R.drawable.xml_page2);
		tvTab5.setText("发现");
		tabIndicator5.setGravity(Gravity.BOTTOM);
	}
	
	
	// 将5个主Fragment添加为选项卡
	public void initTab() {
		// The order of the addTab calls fixes the tab indices: index 0, menu 1, myself 2, more 3,
		// gift 4. The setCurrentTab calls in MainTabReceiver and refreshProduct rely on these
		// numbers.
		TabHost.TabSpec tSpecCamera = tabHost.newTabSpec("index");
		tSpecCamera.setIndicator(tabIndicator1);
		// The visible page comes from the fragments that onTabChanged puts in R.id.realtabcontent,
		// not from this tab content.
		tSpecCamera.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecCamera);
		
		TabHost.TabSpec tSpecHome = tabHost.newTabSpec("menu");
		tSpecHome.setIndicator(tabIndicator2);
		tSpecHome.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecHome);
		
		TabHost.TabSpec tSpecMessage = tabHost.newTabSpec("myself");
		tSpecMessage.setIndicator(tabIndicator3);
		tSpecMessage.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecMessage);
		
		TabHost.TabSpec tSpecMe = tabHost.newTabSpec("more");
		tSpecMe.setIndicator(tabIndicator4);
		tSpecMe.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecMe);
		
		TabHost.TabSpec tSpecWall = tabHost.newTabSpec("gift");
		tSpecWall.setIndicator(tabIndicator5);
		tSpecWall.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecWall);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Paired with MobclickAgent.onPause so the Umeng analytics SDK can track session time.
		MobclickAgent.onResume(mActivity);
		
		System.out.println("mainTabFragment_onResume");
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(mActivity);
	}
	
	
	// 程序退出时
	@Override
	protected void onDestroy() {
		Debug.v(TAG, TAG + " onDestory");
		
		// 退出时要将用户信息储存起来
		Utility.storeUserInfo(this);
		
		// 退出时保存应用的其他信息
		Utility.storeInfoWhenExitApp(mActivity);
		
		// receiver is null when the quit dialog has already unregistered it, so the same receiver
		// is not unregistered twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	
	/**
	 * 主要功能是监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes the back key, so the activity stays open until the dialog's OK
		// handler calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuitHintDialog(this);
			
			return true;
			
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * 退出app的提示对话框
	 * @param context
	 */
	public void QuitHintDialog(Context context) {
		IWooAlertFactory factory = new WooAlertDialogFactory();
		
		AbstractBaseAlert alert = factory.createOkCancelAlert(this, "确定要退出吗？", new AbstractBaseAlert.OnPressOKButtonListener() {
			
			@Override
			public void onOKButtonPressed() {
				// Clearing receiver after unregistering tells onDestroy to skip its own unregister
				// call.
				unregisterReceiver(receiver);
				receiver = null;
				
				//友盟提交本地缓存的数据,通常放在程序退出的回调里
				MobclickAgent.onKillProcess(mActivity);
				
				finish();
			}
		});
		
		alert.show();
	}
	
	
	/**
	 * An inner class so it can reach tabHost; each action selects a tab using the index order
	 * built in initTab.
	 */
	class MainTabReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			Debug.v(TAG, "收到广播！");
			
			// 收到由LoingActivity返回的广播, 就跳转相应的Activity
			if (action.equals("fromLoginActivityBack")) {
				tabHost.setCurrentTab(0);
				
			} else if (action.equals("fromIntegralDetail")) {  // 退出积点详情的广播
				// Index 4 is the gift tab.
				tabHost.setCurrentTab(4);
				
			} 
			// 收到订餐完成的广播，并跳转到 (设置->我的点餐)的点餐明细
			else if (action.equals("fromReserveCompleteToDetail")) {
				// Index 2 is the myself tab.
				tabHost.setCurrentTab(2);
				
			}
		}
	}
	
	
	/*
	 * tab_index为0且fresh为true时, 重新加载商品页
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Debug.v(TAG, "on new intent");
		
		// The defaults of -1 and false mean that an intent without these extras never triggers a
		// refresh.
		int tabIndex = intent.getIntExtra("tab_index", -1);
		boolean freshProducts = intent.getBooleanExtra("fresh", false);
		if (tabIndex == 0 && freshProducts) {
			refreshProduct();
		}
		super.onNewIntent(intent);
	}


	/**
	 * Removes the current product fragment and adds a new one in a single transaction, so the
	 * product page is built anew, then selects the index tab.
	 */
	private void refreshProduct() {
		mFt = fm.beginTransaction();
		mFt.remove(indexFragment);
		indexFragment = null;
		attachTabIndex();
		mFt.commitAllowingStateLoss();
		
		tabHost.setCurrentTab(0);
	}
	
	
}
