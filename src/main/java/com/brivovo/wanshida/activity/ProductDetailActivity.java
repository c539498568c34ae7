/*
 * Shows one product, identified by the int "productId" extra. The caller's title, content and
 * price appear at once. A detail request (task 6) then replaces them with server data or, if it
 * fails, with a copy cached in the local database. The loaded bean is what the add-to-cart and
 * collect buttons store. showDetail builds a strip of screen-width images, each of which opens a
 * large-image viewer. The collection state is read from the database at start and flipped locally
 * on each press.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.ProductDetailBean;
import com.brivovo.wanshida.parser.ProductDetailParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情: 从服务器取商品信息 (取不到时读缓存), 加入购物车, 收藏或取消收藏 (取消时结果为19), 点图片看大图
 */
public class ProductDetailActivity extends BaseActivity implements Refreshable {
	private final String TAG = ProductDetailActivity.class.getSimpleName();
	private TextView nameTV, priceTV, contentTV;
	private LinearLayout picsLin;
	private Button collectBtn, addCartBtn;
	private DatabaseHelper dbHelper;
	private ProductDetailBean bean;
	/**
	 * -1 when the extra is missing.
	 */
	private int productId;
	/**
	 * Mirrors whether a collection row exists for productId; the collect button's text follows it.
	 */
	private boolean isCollected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		dbHelper = new DatabaseHelper(this);
		Intent intent = getIntent();
		productId = intent.getIntExtra("productId", -1);
		findView();
		// 先显示调用者传来的信息
		nameTV.setText(intent.getStringExtra("product_title"));
		contentTV.setText(intent.getStringExtra("product_content"));
		// flag_showPrice defaults to true, so callers that omit it still see the price.
		if (intent.getBooleanExtra("flag_showPrice", true)) {
			priceTV.setText("￥" + intent.getStringExtra("product_price"));
		}
		// Looks for a row in the collection table whose productid equals this product.
		isCollected = dbHelper.checkExist(String.valueOf(productId), "collection", "productid=" + productId);
		collectBtn.setText(isCollected ? "取消收藏" : "收藏");

		Utility.showProgressDialog(this);
		// Registers for results before queuing task 6. The progress dialog is closed in refresh.
		GetDataService.addActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", String.valueOf(productId));
		GetDataService.newTask(new Task(6, params));
	}

	private void findView() {
		((TextView) findViewById(R.id.topbar_title_tv)).setText("商品详情");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button cartBtn = (Button) findViewById(R.id.topbar_right_btn);
		cartBtn.setText("购物车");
		cartBtn.setVisibility(View.VISIBLE);
		cartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ProductDetailActivity.this, ShopcartScrollActivity.class));
			}
		});
		nameTV = (TextView) findViewById(R.id.product_detail_name);
		priceTV = (TextView) findViewById(R.id.product_detail_price);
		contentTV = (TextView) findViewById(R.id.product_detail_content);
		picsLin = (LinearLayout) findViewById(R.id.product_detail_pics);
		addCartBtn = (Button) findViewById(R.id.product_detail_addcart_btn);
		addCartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the bean that refresh last set, which holds either server data or cached
				// data.
				dbHelper.addShopcart(bean);
				Utility.showToast(ProductDetailActivity.this, "已加入购物车");
			}
		});
		collectBtn = (Button) findViewById(R.id.product_detail_collect_btn);
		collectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press changes the database row and isCollected together, so the button text
				// and the stored state stay in step.
				if (isCollected) {
					dbHelper.deleteCollectionByProductId(productId);
					// 我的收藏据此刷新列表
					setResult(19);
					Utility.showToast(ProductDetailActivity.this, "已取消收藏");
				} else {
					dbHelper.addCollection(bean);
					Utility.showToast(ProductDetailActivity.this, "收藏成功");
				}
				isCollected = !isCollected;
				collectBtn.setText(isCollected ? "取消收藏" : "收藏");
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		int taskType = (Integer) param[0];
		// Only the detail task is handled; other task ids return without closing the dialog.
		if (taskType != 6) {
			return;
		}
		Utility.closeProgressDialog();
		// Flag 0 takes the server data and caches it; any other flag falls back to the cache.
		if ((Integer) param[2] == 0) {
			bean = ((ProductDetailParser) param[1]).getProductDetailBean();
			// 先更新图片表: 购物车和收藏读取商品图片时要用
			dbHelper.updateIdToPics(bean);
			dbHelper.addProductDetail(bean);
		} else {
			ProductDetailBean cached = dbHelper.getProductDetailByProductId(productId);
			// A cached bean with a different id means no cache entry exists. The caller-supplied
			// text then stays on screen and showDetail is skipped.
			if (cached.getProductId() != productId) {
				Debug.e(TAG, "商品详情获取失败, 也没有缓存: " + productId);
				Utility.showToast(this, "获取商品信息失败");
				return;
			}
			bean = cached;
		}
		showDetail();
	}

	private void showDetail() {
		nameTV.setText(bean.getProductName());
		// The price is left empty when the product is marked not to show it.
		priceTV.setText(bean.isShowPrice() ? "￥" + bean.getPrice() : "");
		contentTV.setText(Utility.html2Text(bean.getContent()));
		// Copied into an array so each click handler can pass every URL, plus the tapped index, to
		// ImageDetailsActivity.
		final String[] urls = bean.getPicUrls().toArray(new String[0]);
		// Cleared first so that a second call does not duplicate the images.
		picsLin.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			final int position = i;
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each image is one screen width wide, so one picture fills the visible width at a
			// time.
			picsLin.addView(imageView, new LinearLayout.LayoutParams(Utility.getScreenW(this),
					LinearLayout.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(urls[i], imageView, ApplicationManager.getDisplayImageOptions());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductDetailActivity.this, ImageDetailsActivity.class);
					intent.putExtra("image_array", urls);
					intent.putExtra("image_position", position);
					startActivity(intent);
				}
			});
		}
		addCartBtn.setEnabled(true);
		collectBtn.setEnabled(true);
	}
}
