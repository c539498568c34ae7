/*
 * Shows one gift's details. onCreate reads the gift id and type from the launching intent, then
 * findView wires views and listeners; when the network is up, getContent queues task 7 with
 * GetDataService. refresh receives that task's GiftDetailBean, keeps its picture paths and fills
 * the screen through setView. Typing a quantity recomputes the total points from the per-item
 * points label, and the confirm button checks stock, login and the user's points before opening
 * GiftBookActivity. Gift types 0 and 2 show the description as plain text and use one image URL
 * prefix; every other type uses a WebView and a second prefix.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.CheckHasNet;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.GiftDetailBean;
import com.brivovo.wanshida.model.GiftOrderListItem;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品详情界面
 */
public class GiftDetailActivity extends BaseActivity implements Refreshable {
	private final String TAG = GiftDetailActivity.class.getSimpleName();
	/**
	 * Set in onCreate before findView runs, because findView and the pager adapter use it as the
	 * Context for screen size, views and intents.
	 */
	private static GiftDetailActivity instance = null;

	/** 礼品详细信息 **/
	private GiftDetailBean bean;
	/** 轮播的图片 **/
	private List<String> imageUrls;
	/** 轮播预加载的页数 **/
	private int totalCount = 3;
	/** 传入下一个界面的图片地址 **/
	private String[] imgsStrArr;

	/** 礼品的ID **/
	private int giftID;
	/** 礼品的类型 **/
	private int giftType;

	private TextView titleTV;
	private LinearLayout exceptionContentView;
	private TextView stockTV;
	private TextView giftNameTV;
	private TextView giftPriceTV;
	private TextView giftIntegralTV;
	private TextView giftFromShopTV;
	private TextView figtFromShopImage;
	private TextView brandTV;
	private TextView typeOfSendTV;
	private TextView contentTV;
	private WebView contentWebView;

	private ScrollView scrollView;
	/** 查看详情 **/
	private TextView seeDetail;
	private View blankView;

	private EditText countET;
	private TextView totalIntegralTV;
	private Button okBtn;

	private ImageLoader loader;
	private Handler mHandler;
	/** 轮播 **/
	private ViewPager viewPager;
	/** 轮播父亲 **/
	private RelativeLayout viewPagerContainer;
	
	/**
	 * Without a network, the content area is replaced by the exception view and no data is
	 * requested, so bean stays null and setView never runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);

		instance = this;
		findView();
		if (!CheckHasNet.isNetWorkOk(this)) {
			exceptionContentView.removeAllViews();
			exceptionContentView.addView(ExceptionContentView.exceptView(instance, 0));
			exceptionContentView.setGravity(Gravity.CENTER);
		} else {
			getContent();
		}
	
	}

	private void findView() {
		// imageUrls is created here, before any refresh can append picture paths to it.
		mHandler = new Handler();
		imageUrls = new ArrayList<String>();

		backBtn=(Button)findViewById(R.id.topbar_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		okBtn = (Button) findViewById(R.id.gift_detail_ok);
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		exceptionContentView = (LinearLayout) findViewById(R.id.giftdetail_ll);
		giftNameTV = (TextView) findViewById(R.id.gift_detail_giftname);
		giftPriceTV = (TextView) findViewById(R.id.gift_detail_ori_price);
		giftIntegralTV = (TextView) findViewById(R.id.gift_detail_integralcount);
		brandTV = (TextView) findViewById(R.id.gift_detail_brandsname);
		stockTV = (TextView) findViewById(R.id.gift_detail_stock);
		giftFromShopTV = (TextView) findViewById(R.id.gift_detail_fromshop);
		figtFromShopImage = (TextView) findViewById(R.id.gift_detail_fromshop_image);
		typeOfSendTV = (TextView) findViewById(R.id.gift_detail_typeofsend);
		contentTV = (TextView) findViewById(R.id.gift_detail_content);
		contentWebView = (WebView) findViewById(R.id.gift_detail_content_webview);
		scrollView = (ScrollView) findViewById(R.id.gift_detail_scrollview);
		seeDetail = (TextView) findViewById(R.id.product_detail_des_title);
		blankView = findViewById(R.id.gift_detail_blankview);
		countET = (EditText) findViewById(R.id.gift_detail_count);
		totalIntegralTV = (TextView) findViewById(R.id.gift_detail_totalcount);
		okBtn = (Button) findViewById(R.id.gift_detail_ok);

		viewPager = (ViewPager) findViewById(R.id.gift_detail_viewpager);
		// Square pager half the screen width wide, e.g. 540 by 540 pixels on a 1080-pixel-wide
		// screen; pages use the same size.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(Utility.getScreenW(instance) / 2, Utility
				.getScreenW(instance) / 2));
		viewPagerContainer = (RelativeLayout) findViewById(R.id.pager_container);
		viewPager.setOffscreenPageLimit(totalCount);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));

		// 获得 礼品的ID和类型
		giftID = getIntent().getIntExtra("giftId", -1);
		// Both values default to -1 when the intent lacks the extra, and are then sent to the
		// service as the string "-1".
		giftType = getIntent().getIntExtra("giftType", -1);

		
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleTV.setText(getString(R.string.gift_detail_title));
		// 积分数量改变后，总共积分需要改变
		countET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The unit price is the per-item label minus its last two characters, the points
				// suffix: "120积分" gives 120, and typing "3" shows "360积分". An empty field counts
				// as 0. If the label or input is not numeric, for example before data arrives, the
				// exception is logged and the total keeps its old text.
				try {
					int totShow;
					// 现零售数量
					int nowAmount;
					// 单件礼品积分
					int proPrice;
					
					String strp= giftIntegralTV.getText().toString().trim();
					proPrice=Integer.parseInt(strp.substring(0, strp.length() - 2));

					 nowAmount = !s.toString().trim().equals("") ? Integer.parseInt(s.toString()
										.trim()) : 0;
					totShow = proPrice * nowAmount;

					totalIntegralTV.setText(totShow + "积分");
				} catch (Exception e) {
					Debug.e(TAG, "礼品详情页面，String--->int异常");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Moves the cursor to the end of the field before every change.
				countET.setSelection(countET.getText().length());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		seeDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: if either description view is showing, both are hidden and the
				// blank spacer returns; otherwise the view matching the gift type is shown.
				if (contentTV.getVisibility() == View.VISIBLE || contentWebView.getVisibility() == View.VISIBLE) {
					contentTV.setVisibility(View.GONE);
					contentWebView.setVisibility(View.GONE);
					blankView.setVisibility(View.VISIBLE);
					seeDetail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_detail_des, 0,
							R.drawable.product_detail_seedetail2, 0);
				} else {
					if (giftType == 0 || giftType == 2) {
						contentTV.setVisibility(View.VISIBLE);
						contentWebView.setVisibility(View.GONE);
					} else {
						contentTV.setVisibility(View.GONE);
						contentWebView.setVisibility(View.VISIBLE);
					}
					blankView.setVisibility(View.GONE);
					seeDetail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_detail_des, 0,
							R.drawable.product_detail_seedetail1, 0);
					// Posts ScrollRunnable 20 times, 10 ms apart, on the main thread, scrolling
					// the page down step by step so the opened description comes into view.
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < 20; i++) {
								mHandler.post(ScrollRunnable);
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
			}
		});

		okBtn.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				int stock=0;
				// An empty stock string counts as 0, and an unparsable one leaves stock at 0, so
				// both cases stop the exchange with the stock toast.
				String strStock="".equals(bean.getStock())?"0":bean.getStock();
				try {
					stock=Integer.parseInt(strStock);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(stock<=0)
				{
					Utility.showToast(GiftDetailActivity.this, "库存为0，不可兑换");
					return ;
				}
				
				// A visitor who is not logged in is sent to LoginActivity, tagged with where they
				// came from; no order is started.
				if (Utility.currentUser == null) {
					Intent intent = new Intent(instance, LoginActivity.class);
					intent.putExtra("loginType", "fromGiftDetail");
					startActivity(intent);
				} else {
					String strCount = countET.getText().toString().trim();
					// Only an empty field and the literal "0" are rejected here.
					if (strCount.equals("") || strCount.equals("0")) {
						Utility.showToast(GiftDetailActivity.this, "数量必须大于0");
						return;
					}
					try {
						// The total is read back from its label by dropping the two-character
						// suffix. If parsing fails, the points check is skipped and the booking
						// screen still opens.
						String s=totalIntegralTV.getText().toString();
						int tp=Integer.parseInt(s.substring(0, s.length()-2));
						if (Utility.currentUser.getIntegral() < tp) {
							Utility.showToast(GiftDetailActivity.this,"您的积分不足，无法兑换该礼品");
							return ;
						}
					} catch (Exception e) {
						Debug.d(TAG, "String--->Int 出现异常");
					}
					Debug.v(TAG, "提交礼品订单");
					Intent intent = new Intent(GiftDetailActivity.this, GiftBookActivity.class);
					intent.putExtra("giftID", giftID);
					// Types other than 1 are passed on as 0, so type 2 reaches the booking screen
					// as 0 together with its shop id.
					intent.putExtra("giftType", giftType == 1 ? 1 : 0);
					intent.putExtra("giftName", giftNameTV.getText().toString());
					intent.putExtra("giftIntegral", giftIntegralTV.getText().toString());
					intent.putExtra("giftCount", countET.getText().toString());
					intent.putExtra("totalPrice", totalIntegralTV.getText().toString());
					intent.putExtra("sendType", typeOfSendTV.getText().toString());
					if (giftType == 2) {
						intent.putExtra("fromShopid", bean.getFromShopid());
					}
					startActivity(intent);
				}
			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int currentIndex) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Redraws the container on every scroll step so the neighbouring pages visible
				// around the narrow pager are repainted as they move.
				if (viewPagerContainer != null) {
					viewPagerContainer.invalidate();
				}
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPagerContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards touches on the wider container to the pager, so swipes on the side
				// previews also turn pages.
				return viewPager.dispatchTouchEvent(event);
			}
		});

	}

	/**
	 * The progress dialog opened here is closed in setView. The activity is registered with the
	 * service before task 7 is queued, with the id and type as string parameters.
	 */
	private void getContent() {
		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("giftID", String.valueOf(giftID));
		param.put("giftType", String.valueOf(giftType));

		Task task = new Task(7, param);
		GetDataService.newTask(task);
	}

	/**
	 * Needs a non-null bean. The total starts at one item's points, matching a single unit.
	 */
	private void setView() {
		giftNameTV.setText(bean.getGiftName());
		giftIntegralTV.setText(bean.getGiftIntegral() + "积分");
		// 设置中间的price,并且使用横线分割掉
		giftPriceTV.setText("市场价：￥" + bean.getGiftPrice());
		// Adds strike-through to the paint's flags.
		giftPriceTV.getPaint().setFlags(giftPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		brandTV.setText("礼品品牌：" + bean.getBrand());
		stockTV.setText("库存：" + bean.getStock());
		// Only TYPE_SEND_CUS_COM maps to in-store pickup; any other value shows merchant delivery.
		typeOfSendTV.setText("配送方式："
				+ (bean.getTypeOfSend().equals(GiftOrderListItem.TYPE_SEND_CUS_COM) ? "到店自提" : "商家配送"));
		// Only type 2 reveals the source-shop row, which stays hidden for other types.
		if (giftType == 2) {
			giftFromShopTV.setVisibility(View.VISIBLE);
			giftFromShopTV.setText("礼品来源：" + bean.getFromShopName());
			figtFromShopImage.setVisibility(View.VISIBLE);
		}

		// 设置商品细节，类型0和2用TextView展示，其他类型用WebView展示
		if (giftType == 0 || giftType == 2) {
			contentTV.setText(bean.getContent());

		} else {
			setWebView();
		}

		totalIntegralTV.setText(bean.getGiftIntegral() + "积分");
		// Closed before the carousel is built, so the dialog goes away even when the gift has no
		// pictures.
		Utility.closeProgressDialog();
		// 轮播栏
		if (imageUrls.size() > 0) {
			// Each relative path gets the same type-based prefix that instantiateItem puts in the
			// image tag, so the click handler's string comparison can match.
			imgsStrArr = new String[imageUrls.size()];
			imageUrls.toArray(imgsStrArr);
			for (int i = 0; i < imgsStrArr.length; i++) {
				String url;
				if (giftType == 0 || giftType == 2) {
					url = Constant.URL_IMG_HEAD + imageUrls.get(i);
				} else {
					url = Constant.URL_IMG_HEAD_WOO_GIFT + imageUrls.get(i);
				}
				imgsStrArr[i] = url;
			}
			// With no pictures, no adapter is set and the pager only shows the default icon as its
			// background.
			viewPager.setAdapter(new MyViewPagerAdapter());
		} else
			viewPager.setBackgroundResource(R.drawable.default_icon);

	}

	private void setWebView() {
		contentWebView.setVerticalScrollbarOverlay(true);
		contentWebView.getSettings().setAllowFileAccess(true);
		contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		contentWebView.getSettings().setSavePassword(false);
		// The HTML description goes through Utility.parseImagePersent with 100 and is loaded with
		// a null base URL as UTF-8 text/html.
		String data = Utility.parseImagePersent(bean.getContent(), 100);
		contentWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

	}

	// 数据获取服务后，调用此方法刷新数据
	public void refresh(Object... param) {
		// Ignores any result that is not task 7 or has no payload. Picture paths are appended to
		// imageUrls before setView reads them.
		if ((Integer) param[0] == 7 && param[1] != null) {
			bean = (GiftDetailBean) param[1];

			if (bean != null && bean.getPicUrls() != null && bean.getPicUrls().size() > 0)
				imageUrls.addAll(bean.getPicUrls());
			setView();
		}

	}

	/** 轮播封面图 **/

	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows imageUrls, which setView filled before creating this adapter.
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Each page is a centered LinearLayout wrapping one half-screen square ImageView. That
			// wrapper is what gets added, returned and later removed.
			LinearLayout lin = new LinearLayout(instance);
			lin.setGravity(Gravity.CENTER);
			lin.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			final ImageView imageView = new ImageView(GiftDetailActivity.this);
			imageView
					.setLayoutParams(new LayoutParams(Utility.getScreenW(instance) / 2, Utility.getScreenW(instance) / 2));
			imageView.setBackgroundResource(R.drawable.gift_detail_pager_bg);
			imageView.setPadding(4, 4, 4, 4);
			imageView.setAdjustViewBounds(true);
			lin.addView(imageView);

			// The default icon shows until ImageLoader finishes loading the URL.
			imageView.setImageResource(R.drawable.default_icon);

			final String url;
			if (giftType == 0 || giftType == 2) {
				url = Constant.URL_IMG_HEAD + imageUrls.get(position);
			} else {
				url = Constant.URL_IMG_HEAD_WOO_GIFT + imageUrls.get(position);
			}
			// The tag keeps the full URL so the click handler can find this image's index in
			// imgsStrArr.
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView, ApplicationManager.getDisplayImageOptions());
			imageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Opens the full-screen viewer only when Utility.checkImageDefault returns
					// false for this view; otherwise it just logs. If no URL matches, no position
					// extra is added.
					if (!Utility.checkImageDefault(instance, imageView)) {
						Intent intent = new Intent(instance, ImageDetailsActivity.class);
						for (int i = 0; i < imgsStrArr.length; i++) {
							if (imgsStrArr[i].equals(imageView.getTag().toString())) {
								intent.putExtra("image_position", i);
								break;
							}
						}
						intent.putExtra("image_array", imgsStrArr);
						startActivity(intent);
					} else {
						Debug.e(TAG, "dr==null");
					}
				}
			});
			((ViewPager) container).addView(lin);
			// Returning the wrapper lets isViewFromObject match pages by identity.
			return lin;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面对象是 instantiateItem 返回的 LinearLayout
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * Each run scrolls by a twentieth of a quarter screen height, using integer division: 1920 / 4
	 * / 20 = 24 pixels, about 480 over the 20 posts.
	 */
	private Runnable ScrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollView.scrollBy(0, Utility.getScreenH(instance) / 4 / 20);
		}
	};

}
