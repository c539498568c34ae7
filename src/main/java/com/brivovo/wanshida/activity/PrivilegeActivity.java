/*
 * Shows a paged list of promotions in an XListView. Tapping one fetches its details and shows them
 * in a dialog. Both requests go through GetDataService, as task 13 for a list page and task 15 for
 * a detail, and refresh tells the answers apart by the task id in param[0]. list holds the
 * promotion objects and rows holds their display maps in the same order, so a tapped row maps back
 * to its item. The load-more listener advances current_page before each further list request.
 */
package com.brivovo.wanshida.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiErorrManager;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.PrivilegeDetailListItemBean;
import com.brivovo.wanshida.model.PrivilegeItem;
import com.brivovo.wanshida.parser.PrivilegeDetailParser;
import com.brivovo.wanshida.parser.PrivilegeInfoParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.tools.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠活动: 分页列表 (任务13), 点击后取详情 (任务15) 显示在对话框里
 */
public class PrivilegeActivity extends BaseActivity implements Refreshable {
	private TextView titleTV;
	private XListView listView;
	/**
	 * list and rows grow together, one entry per promotion. Neither is ever cleared, because this
	 * screen only appends pages.
	 */
	private List<PrivilegeItem> list = new ArrayList<PrivilegeItem>();
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private int current_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privilege);
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText("优惠活动");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.privilege_listview);
		adapter = new SimpleAdapter(this, rows, R.layout.menu_list_item, new String[] { "img", "title", "content" },
				new int[] { R.id.item_img, R.id.item_title, R.id.item_content });
		// The binder loads the img value as a URL into the ImageView through ImageLoader.
		// Returning false for other views leaves text binding to SimpleAdapter.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (view instanceof ImageView) {
					ImageLoader.getInstance().displayImage(text, (ImageView) view,
							ApplicationManager.getDisplayImageOptions());
					return true;
				}
				return false;
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头占了第0行
				PrivilegeItem item = list.get(position - listView.getHeaderViewsCount());
				Map<String, String> params = new HashMap<String, String>();
				params.put("privilegeId", item.getPrivilegeId());
				// This dialog is closed by refresh when the detail answer arrives.
				Utility.showProgressDialog(PrivilegeActivity.this);
				GetDataService.newTask(new Task(15, params));
			}
		});
		listView.setOnLoadMoreListener(new XListView.IOnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				current_page++;
				getContent();
			}
		});
		// Registered once, before the first request; later list and detail requests are sent
		// without registering again.
		GetDataService.addActivity(this);
		Utility.showProgressDialog(this);
		getContent();
	}

	private void getContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(current_page));
		GetDataService.newTask(new Task(13, params));
	}

	@Override
	public void refresh(Object... param) {
		int taskType = (Integer) param[0];
		int flag = (Integer) param[2];
		Utility.closeProgressDialog();
		// A non-zero flag ends handling. Flag 1 closes quietly and other flags show the mapped
		// message. For a list request, the footer is completed with true, the same value passed
		// below when no pages remain.
		if (flag != 0) {
			if (flag != 1) {
				Utility.showToast(this, ApiErorrManager.getMsg(flag));
			}
			if (taskType == 13) {
				listView.onLoadMoreComplete(true);
			}
			return;
		}
		if (taskType == 13) {
			PrivilegeInfoParser parser = (PrivilegeInfoParser) param[1];
			for (PrivilegeItem item : parser.getList()) {
				Map<String, String> row = new HashMap<String, String>();
				// Picture paths are relative, so Constant.URL_IMG_HEAD is prefixed to form the
				// URL.
				row.put("img", Constant.URL_IMG_HEAD + item.getPrivilegePic());
				row.put("title", item.getPrivilegeTitle());
				row.put("content", item.getStartDate() + " 至 " + item.getEndDate());
				rows.add(row);
			}
			list.addAll(parser.getList());
			adapter.notifyDataSetChanged();
			// The footer is made visible once, after the first page arrives.
			if (current_page == 1) {
				listView.setFooterVisible();
			}
			listView.onLoadMoreComplete(!parser.isHasMore());
		} else if (taskType == 15) {
			PrivilegeItem item = ((PrivilegeDetailParser) param[1]).getPrivilegeItem();
			// The dialog text has the date range, then the HTML content converted to plain text,
			// then each sub-item's title and content, with blank lines between them.
			StringBuilder sb = new StringBuilder("活动时间：" + item.getStartDate() + " 至 " + item.getEndDate());
			sb.append("\n\n").append(Utility.html2Text(item.getPrivilegeContent()));
			for (PrivilegeDetailListItemBean bean : item.getLists()) {
				sb.append("\n\n").append(bean.getTitle()).append("\n").append(Utility.html2Text(bean.getContent()));
			}
			new AlertDialog.Builder(this).setTitle(item.getPrivilegeTitle()).setMessage(sb.toString())
					.setPositiveButton("确定", null).show();
		}
	}
}
