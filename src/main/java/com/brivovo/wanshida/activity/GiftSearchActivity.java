/*
 * Searches gifts page by page. The search button resets the page and the shared list and queues
 * task 8 through getContent, and the list's load-more callback queues the next page. refresh
 * appends each page of results to the list behind the adapter. Tapping a row opens
 * GiftDetailActivity with that gift's id and type.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.GiftListAdapter;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.GiftListItemBean;
import com.brivovo.wanshida.parser.GiftSearchParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.tools.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品搜索: 按关键字分页搜索 (任务8), 点击礼品进入礼品详情
 */
public class GiftSearchActivity extends BaseActivity implements Refreshable {
	private final String TAG = GiftSearchActivity.class.getSimpleName();

	private EditText keywordET;
	private XListView listView;
	private GiftListAdapter adapter;
	/**
	 * The adapter holds this same list, so it is cleared and appended in place and never replaced.
	 */
	private List<GiftListItemBean> allList;
	private String keywords;
	/**
	 * Page number sent to task 8, starting at 1: reset by a new search and raised by load-more.
	 */
	private int current_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_search);

		((TextView) findViewById(R.id.topbar_title_tv)).setText("礼品搜索");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		keywordET = (EditText) findViewById(R.id.gift_search_keyword);
		listView = (XListView) findViewById(R.id.gift_search_listview);
		allList = new ArrayList<GiftListItemBean>();
		adapter = new GiftListAdapter(this, allList);
		listView.setAdapter(adapter);

		findViewById(R.id.gift_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keywords are read only on this press, so load-more pages reuse the last searched
				// text even if the field was edited since.
				keywords = keywordET.getText().toString().trim();
				current_page = 1;
				allList.clear();
				adapter.notifyDataSetChanged();
				listView.setFooterVisible();
				getContent();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 是列表的下拉头
				GiftListItemBean bean = allList.get(position - 1);
				Intent intent = new Intent(GiftSearchActivity.this, GiftDetailActivity.class);
				// The bean's string id is parsed to int for the extra.
				intent.putExtra("giftId", Integer.parseInt(bean.getId()));
				intent.putExtra("giftType", bean.getGiftType());
				startActivityForResult(intent, 1);
			}
		});

		listView.setOnLoadMoreListener(new XListView.IOnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is raised before the request, so page n+1 is asked for while allList
				// keeps the earlier pages.
				current_page++;
				getContent();
			}
		});
	}

	private void getContent() {
		Debug.v(TAG, "搜索礼品: " + keywords + " 第" + current_page + "页");
		Utility.showProgressDialog(this, "正在搜索...");
		GetDataService.addActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("keywords", keywords);
		// score and flag are always sent as 0 from this screen.
		params.put("score", "0");
		params.put("page", String.valueOf(current_page));
		params.put("flag", "0");
		GetDataService.newTask(new Task(8, params));
	}

	@Override
	public void refresh(Object... param) {
		if ((Integer) param[0] != 8) {
			return;
		}
		Utility.closeProgressDialog();
		boolean hasMore = false;
		// On a non-zero flag nothing is appended and hasMore stays false, so onLoadMoreComplete
		// gets true.
		if ((Integer) param[2] == 0) {
			GiftSearchParser parser = (GiftSearchParser) param[1];
			allList.addAll(parser.getList());
			hasMore = parser.isHasMore();
		}
		adapter.notifyDataSetChanged();
		listView.onLoadMoreComplete(!hasMore);
		// The check covers the whole list, not just this page, so the toast appears only when the
		// search found nothing at all.
		if (allList.isEmpty()) {
			Utility.showToast(this, "没有找到相关礼品");
		}
	}
}
