/*
 * Shows a paged list of GiftListItemBean entries fetched from the server, with the request chosen
 * by the "fromType" intent extra: 1 queries giftsList_GetImp with two category ids and giftType, 2
 * queries getUnionGiftList. getContent builds the URL for current_page and hands it to ApiHelper,
 * whose callback closes the progress dialog and passes the response to handleResult.
 * Pull-to-refresh resets current_page to 1 and sets refresh_flag so handleResult clears allList
 * before appending, while load-more advances current_page only while canGetMore holds.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.GiftListAdapter;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.GiftListItemBean;
import com.brivovo.wanshida.parser.GiftListParser;
import com.brivovo.wanshida.parser.UnionGiftListParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.tools.XListView;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity{
	private final String TAG = GiftListActivity.class.getSimpleName();
	
	private XListView listView;
	private GiftListAdapter adapter;
	
	private boolean canGetMore = true;
	private int current_page = 1;
	/**
	 * For fromType 1 a page of exactly 8 entries means more may follow; for example 8 gives
	 * canGetMore true, 5 gives false.
	 */
	private final int PAGE_COUNT = 8;
	
	/**
	 * The same instance is handed to the adapter, so it is only cleared and appended to, never
	 * reassigned.
	 */
	private List<GiftListItemBean> allList;
	
	private String class1_id,class2_id;
	private int fromType; //fromType==1代表从商品分类来，fromType==2代表从联盟礼品来
	private int giftType;
	private TextView titleTV;
	private LinearLayout wholeView;

	/**
	 * Makes getContent show the progress dialog on the first load only, not on refresh or
	 * load-more.
	 */
	private boolean firstIn = true;
	/**
	 * Set by pull-to-refresh and cleared in handleResult once the old rows are dropped.
	 */
	private boolean refresh_flag = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_list);
		
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		
		listView = (XListView) findViewById(R.id.gift_list_listview);
		wholeView = (LinearLayout) findViewById(R.id.gift_list_whole_view);
		
		fromType = getIntent().getIntExtra("fromType", -1);
		giftType = getIntent().getIntExtra("giftType", -1);
		
		if(fromType == 1){
			titleTV.setText(getIntent().getStringExtra("categotyName"));
			class1_id = getIntent().getStringExtra("class1_id");
			class2_id = getIntent().getStringExtra("class2_id");
		}else if(fromType == 2){
			titleTV.setText("联盟礼品");
		}

		allList = new ArrayList<GiftListItemBean>();
		adapter = new GiftListAdapter(this,allList);

		listView.setAdapter(adapter);

		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Debug.v(TAG, "listView onItemClick:"+position);
				Intent it_gift_detail = new Intent(GiftListActivity.this,GiftDetailActivity.class);
				// The click position is shifted down by one before indexing allList, so position 1
				// opens the first entry; the entry's id string must parse as an int or parseInt
				// throws.
				it_gift_detail.putExtra("giftId", Integer.parseInt(allList.get(position-1).getId()));
				it_gift_detail.putExtra("giftType", giftType);
				startActivityForResult(it_gift_detail, 1);
			}
		});
		
		listView.setOnRefreshListener(new XListView.IOnRefreshListener() {
				@Override
				public void onRefresh() {
					Debug.v(TAG,"ListView...onRefresh");
					refresh_flag = true;
					current_page = 1;
					getContent();
				}
		});
		listView.setOnLoadMoreListener(new XListView.IOnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Debug.v(TAG,"ListView...onLoadMore");
				// Without this guard the page number would keep rising past the last page on every
				// load-more.
				if(canGetMore){
					current_page++;
					getContent();
				}
			}
		});

		getContent();
	}
	
	private void getContent() {
		if(firstIn){
			firstIn = false;
			Utility.showProgressDialog(this, "正在加载...");
		}

		String url = null;
		
		if (fromType == 1) {
			url = URLProcessor.bulidUrl("giftsList_GetImp", 
					"firstMenuID", class1_id,
					"secondMenuID", class2_id, 
					"page", String.valueOf(current_page), 
					"giftType", String.valueOf(giftType));
		}else if (fromType == 2) {
			url = URLProcessor.bulidUrl("getUnionGiftList", 
					"page",String.valueOf(current_page));
		}
		
		ApiHelper apiHelper = new ApiHelper();
		apiHelper.getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				// Called on every response, including refresh and load-more where getContent
				// opened no dialog.
				Utility.closeProgressDialog();
				handleResult(resultCode, result);
			}
		});
	}

	private void handleResult(int resultCode, String result) {
		// Success needs resultCode 1 and the raw text containing "code":100, checked as a plain
		// substring rather than a parsed field.
		if(resultCode == 1 && result.contains("\"code\":100")){
			listView.setFooterVisible();
			
			List<GiftListItemBean> currentList = null;
			
			if(fromType == 1){
				GiftListParser parser = new GiftListParser(result);
				currentList = parser.getList();
				canGetMore = (currentList.size() == PAGE_COUNT);
			}else if(fromType == 2){
				UnionGiftListParser parser = new UnionGiftListParser(result);
				currentList = parser.getUnionGiftsList();
				// Union lists take the end-of-data signal from the parser instead of counting
				// entries against PAGE_COUNT.
				canGetMore = parser.hasMore();
			}
			
			// Passes true once the last page has been reached.
			listView.onLoadMoreComplete(!canGetMore);

			// Old rows are cleared only after the refreshed page arrives, so they stay on screen
			// while the request runs.
			if(refresh_flag){
				listView.onRefreshComplete();
				allList.clear();
				adapter.notifyDataSetChanged();
				refresh_flag = false;
			}
			allList.addAll(currentList);
			if(allList.size() > 0){
				adapter.notifyDataSetChanged();
			}
		}else{
			// A failure on the first page replaces the list with error view type 3; on later pages
			// it is treated as the end of the data and stops further paging.
			if(current_page == 1){
				listView.setVisibility(View.GONE);
				wholeView.addView(ExceptionContentView.exceptView(this, 3));
			}else {
				Utility.showToast(this, "没有更多数据了");
				listView.onLoadMoreComplete(true);
				canGetMore = false;
			}
		}
	}
}
