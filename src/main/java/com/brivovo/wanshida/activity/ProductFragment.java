/*
 * Drives the product home tab. When the view is created it requests ads (task 1), top-level
 * categories (task 2), the brand filter list (task 3 with flag 1) and the first product page (task
 * 4). refresh dispatches on the task id. Ads and categories fall back to database copies when
 * their request fails, and the brand answer sends a second task 3 for the factory list. Product
 * requests read shared query state: isSearch, keywords, class1_id, att1_id, att2_id and
 * current_page. The search button, category taps, filter spinners and load-more change that state
 * before calling getProducts. Task 4 and task 5 answers fill the same list and adapter.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseFragment;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.IndexAdInfo;
import com.brivovo.wanshida.model.ProductFirstClassBean;
import com.brivovo.wanshida.model.ProductListPoolBean;
import com.brivovo.wanshida.parser.GoodsCatalogListParser;
import com.brivovo.wanshida.parser.IndexAdInfoParser;
import com.brivovo.wanshida.parser.IndexCatalogParser;
import com.brivovo.wanshida.parser.ProductListViewParser;
import com.brivovo.wanshida.parser.ProductSearchParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.tools.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品首页: 广告, 一级分类, 分类的商品 (可按品牌和食品工场筛选, 分页), 商品搜索
 */
public class ProductFragment extends BaseFragment implements Refreshable {
	private final String TAG = ProductFragment.class.getSimpleName();
	private LinearLayout adLin, categoryLin;
	private Spinner brandSpinner, factorySpinner;
	private EditText searchET;
	private XListView listView;
	/**
	 * Backing data for ProductAdapter; refresh clears it only for page 1.
	 */
	private List<ProductListPoolBean> list = new ArrayList<ProductListPoolBean>();
	private ProductAdapter adapter;
	private DatabaseHelper dbHelper;
	// 品牌 (flag 1) 和食品工场 (flag 2) 列表, 用来筛选商品
	private List<ProductFirstClassBean> brandList = new ArrayList<ProductFirstClassBean>();
	private List<ProductFirstClassBean> factoryList = new ArrayList<ProductFirstClassBean>();
	/**
	 * Tells refresh which filter list the next task 3 answer belongs to. It switches from 1 to 2
	 * after the brand answer.
	 */
	private String catalogFlag = "1";
	// 当前的查询: 搜索关键字, 或分类和筛选条件
	private boolean isSearch = false;
	private String keywords = "";
	private String class1_id = "";
	private String att1_id = "";
	private String att2_id = "";
	private int current_page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_fragment, container, false);
		dbHelper = new DatabaseHelper(mActivity);
		findView(view);
		// Each request registers this fragment through sendTask first. getProducts sends the
		// category request with the initial empty filters.
		sendTask(1);
		sendTask(2, "pageIndex", "1");
		sendTask(3, "flag", catalogFlag);
		getProducts();
		return view;
	}

	private void findView(View view) {
		adLin = (LinearLayout) view.findViewById(R.id.product_ad_container);
		categoryLin = (LinearLayout) view.findViewById(R.id.product_category_container);
		searchET = (EditText) view.findViewById(R.id.product_search_et);
		((Button) view.findViewById(R.id.product_search_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searching resets to page 1 and makes getProducts send task 5 with these
				// keywords; an empty keyword is still sent.
				keywords = searchET.getText().toString().trim();
				loadFirstPage(true);
			}
		});

		AdapterView.OnItemSelectedListener filterListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Both spinners are read on every change, so a change to either one rebuilds the
				// whole filter.
				String brand = getAttId(brandList, brandSpinner.getSelectedItemPosition());
				String factory = getAttId(factoryList, factorySpinner.getSelectedItemPosition());
				// Only a real change reloads. When fillSpinner sets an adapter, the spinner
				// selects position 0, which maps to "" and matches the initial empty ids, so no
				// extra request is sent.
				if (!brand.equals(att1_id) || !factory.equals(att2_id)) {
					att1_id = brand;
					att2_id = factory;
					// Choosing a filter leaves search mode, and getProducts goes back to the
					// category request.
					loadFirstPage(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		brandSpinner = (Spinner) view.findViewById(R.id.product_brand_spinner);
		brandSpinner.setOnItemSelectedListener(filterListener);
		factorySpinner = (Spinner) view.findViewById(R.id.product_factory_spinner);
		factorySpinner.setOnItemSelectedListener(filterListener);

		listView = (XListView) view.findViewById(R.id.product_listview);
		adapter = new ProductAdapter();
		listView.setAdapter(adapter);
		listView.setEmptyView(view.findViewById(R.id.product_empty_tv));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 列表有下拉刷新的头, 位置比list的下标大1
				ProductListPoolBean item = list.get(position - 1);
				Intent intent = new Intent(mActivity, ProductDetailActivity.class);
				// Product ids arrive as strings and are parsed to int; a non-numeric id throws
				// NumberFormatException.
				intent.putExtra("productId", Integer.parseInt(item.getId()));
				intent.putExtra("product_title", item.getName());
				intent.putExtra("product_content", item.getContent());
				intent.putExtra("product_price", item.getPrice());
				intent.putExtra("flag_showPrice", item.isShowPrice());
				startActivity(intent);
			}
		});
		listView.setOnLoadMoreListener(new XListView.IOnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request, so refresh appends instead of clearing.
				current_page++;
				getProducts();
			}
		});
	}

	// 选中项0是"全部"
	private String getAttId(List<ProductFirstClassBean> atts, int position) {
		// Spinner position p above 0 maps to atts index p-1, so position 2 returns the second
		// attribute's id. Position -1, when nothing is selected, also yields an empty id, meaning
		// no filter.
		return position <= 0 ? "" : String.valueOf(atts.get(position - 1).getFirstclassId());
	}

	/**
	 * Resets paging and sets the mode. The caller must update the query fields before calling
	 * this.
	 */
	private void loadFirstPage(boolean search) {
		isSearch = search;
		current_page = 1;
		getProducts();
	}

	private void getProducts() {
		Utility.showProgressDialog(mActivity);
		if (isSearch) {
			sendTask(5, "keywords", keywords, "page", String.valueOf(current_page));
		} else {
			// Category request. keywords, class2_id, sortType, popu and hot are fixed; only
			// class1_id, the two attribute ids and the page vary.
			sendTask(4, "keywords", "", "class1_id", class1_id, "class2_id", "-1", "sortType", "0", "att1_id",
					att1_id, "att2_id", att2_id, "popu", "0", "hot", "0", "page", String.valueOf(current_page));
		}
	}

	// 结果交给最后注册的Refreshable, 所以每次发任务前先注册自己
	private void sendTask(int taskId, String... keyValues) {
		// keyValues alternates key and value. An odd count throws ArrayIndexOutOfBoundsException
		// when the last key has no value.
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		GetDataService.addActivity(this);
		GetDataService.newTask(new Task(taskId, params));
	}

	@Override
	public void refresh(Object... param) {
		int taskType = (Integer) param[0];
		// Flag 0 counts as success; every other flag takes the fallback path.
		boolean success = (Integer) param[2] == 0;
		Debug.v(TAG, "refresh task " + taskType + ", flag " + param[2]);
		switch (taskType) {
		case 1:
			if (success) {
				// Successful ads are saved to the database, so a later failed request can still
				// show them through getProductAdInfo.
				ArrayList<IndexAdInfo> ads = ((IndexAdInfoParser) param[1]).getList();
				dbHelper.addIndexAd(ads);
				showAds(ads);
			} else if (dbHelper.checkHasMainAD()) {
				showAds(dbHelper.getProductAdInfo());
			}
			break;
		case 2:
			if (success) {
				ArrayList<ProductFirstClassBean> classes = ((IndexCatalogParser) param[1]).getList();
				dbHelper.addIndexCatalog(classes);
				showCategories(classes);
			} else if (dbHelper.checkHasProductClassFirstContent()) {
				showCategories(dbHelper.getProductFirstClassContentInfo());
			}
			break;
		case 3:
			// A failed request yields an empty list, so the spinner still gets its "all" entry.
			List<ProductFirstClassBean> atts = success ? ((GoodsCatalogListParser) param[1]).getList()
					: new ArrayList<ProductFirstClassBean>();
			if ("1".equals(catalogFlag)) {
				brandList = atts;
				fillSpinner(brandSpinner, brandList, "全部品牌");
				// 品牌列表回来后再取食品工场列表
				catalogFlag = "2";
				// Sent only after the brand answer, so the two filter requests are never in flight
				// together and catalogFlag always matches the pending answer.
				sendTask(3, "flag", catalogFlag);
			} else {
				factoryList = atts;
				fillSpinner(factorySpinner, factoryList, "全部食品工场");
			}
			break;
		case 4:
		case 5:
			Utility.closeProgressDialog();
			// Page 1 replaces the list for both search and category results, so a failed first
			// page leaves it empty and the empty view shows.
			if (current_page == 1) {
				list.clear();
			}
			boolean hasMore = false;
			// Tasks 4 and 5 return different parser classes, and the task id picks the cast.
			if (success && taskType == 4) {
				ProductListViewParser parser = (ProductListViewParser) param[1];
				list.addAll(parser.getList());
				hasMore = parser.isHasMore();
			} else if (success) {
				ProductSearchParser parser = (ProductSearchParser) param[1];
				list.addAll(parser.getList());
				hasMore = parser.isHasMore();
			}
			listView.setFooterVisible();
			// Passes true when no further pages exist.
			listView.onLoadMoreComplete(!hasMore);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private void showAds(List<IndexAdInfo> ads) {
		adLin.removeAllViews();
		for (final IndexAdInfo ad : ads) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			adLin.addView(imageView, new LinearLayout.LayoutParams(Utility.getScreenW(mActivity),
					LinearLayout.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(Constant.URL_IMG_HEAD + ad.getPicUrl(), imageView,
					ApplicationManager.getDisplayImageOptions());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					// 类型2: 商品广告, ad_url是商品id; 其他: 网页
					if (ad.getAd_type() == 2) {
						intent = new Intent(mActivity, ProductDetailActivity.class);
						// For type 2 the ad_url is parsed as an int; a non-numeric value throws
						// NumberFormatException.
						intent.putExtra("productId", Integer.parseInt(ad.getAd_url()));
						intent.putExtra("product_title", ad.getAd_title());
						// Ads carry no price, so the detail screen is told to hide it.
						intent.putExtra("flag_showPrice", false);
					} else {
						intent = new Intent(mActivity, WebViewContainerActivity.class);
						intent.putExtra("webviewTitleName", ad.getAd_title());
						intent.putExtra("webviewUrl", ad.getAd_url());
					}
					startActivity(intent);
				}
			});
		}
	}

	private void showCategories(List<ProductFirstClassBean> classes) {
		categoryLin.removeAllViews();
		// Each category becomes a clickable TextView. A tap sets class1_id and reloads page 1 in
		// category mode, keeping the current brand and factory filters.
		for (final ProductFirstClassBean bean : classes) {
			TextView textView = new TextView(mActivity);
			textView.setText(bean.getTitle());
			textView.setTextSize(16);
			textView.setPadding(24, 16, 24, 16);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					class1_id = String.valueOf(bean.getFirstclassId());
					loadFirstPage(false);
				}
			});
			categoryLin.addView(textView);
		}
	}

	private void fillSpinner(Spinner spinner, List<ProductFirstClassBean> atts, String all) {
		List<String> names = new ArrayList<String>();
		// Entry 0 is the "all" label, which shifts every attribute down by one position; getAttId
		// undoes that shift.
		names.add(all);
		for (ProductFirstClassBean att : atts) {
			names.add(att.getTitle());
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_item, names);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}

	/**
	 * Reads the fragment's list directly, so notifyDataSetChanged must follow every change to that
	 * list.
	 */
	private class ProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A ViewHolder is created only for a newly inflated view and is
			// read back from the tag otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.product_list_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.product_item_image);
				holder.name = (TextView) convertView.findViewById(R.id.product_item_name);
				holder.price = (TextView) convertView.findViewById(R.id.product_item_price);
				holder.content = (TextView) convertView.findViewById(R.id.product_item_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductListPoolBean item = list.get(position);
			ImageLoader.getInstance().displayImage(Constant.URL_IMG_HEAD + item.getPicUrl(), holder.image,
					ApplicationManager.getDisplayImageOptions());
			holder.name.setText(item.getName());
			// The text is set on every bind, including to empty, so a recycled row never keeps a
			// previous product's price.
			holder.price.setText(item.isShowPrice() ? "￥" + item.getPrice() : "");
			holder.content.setText(Utility.html2Text(item.getContent()));
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView name;
			TextView price;
			TextView content;
		}
	}
}
