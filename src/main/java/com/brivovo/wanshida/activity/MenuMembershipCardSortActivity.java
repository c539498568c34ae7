/*
 * Lists membership card levels from the local database, first refreshing it from background task
 * 18 when the network is available. Without a network, or when the task fails, the stored rows are
 * shown as they are. On success the new list is written and read back off the main thread before
 * the adapter's rows are rebuilt.
 */
package com.brivovo.wanshida.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.CheckHasNet;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.MembershipCardSortBean;
import com.brivovo.wanshida.parser.MembershipCardSortParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.storage.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员卡等级: 有网时取服务器的 (任务18) 存进数据库, 总是从数据库显示 (图片是下载到本地的)
 */
public class MenuMembershipCardSortActivity extends BaseActivity implements Refreshable {
	private TextView titleTV;
	/**
	 * Adapter rows keyed by img, title and content, matching the from-keys given to SimpleAdapter.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_list);
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText("会员卡");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new SimpleAdapter(this, rows, R.layout.menu_list_item, new String[] { "img", "title", "content" },
				new int[] { R.id.item_img, R.id.item_title, R.id.item_content });
		((ListView) findViewById(R.id.menu_listview)).setAdapter(adapter);
		dbHelper = new DatabaseHelper(this);
		// Offline, the activity is never registered with GetDataService and shows whatever was
		// stored earlier, which may be nothing.
		if (CheckHasNet.isNetWorkOk(this)) {
			Utility.showProgressDialog(this);
			GetDataService.addActivity(this);
			GetDataService.newTask(new Task(18));
		} else {
			showCards(dbHelper.getMembershipcardInfo());
		}
	}

	@Override
	public void refresh(Object... param) {
		if ((Integer) param[0] != 18) {
			return;
		}
		// A failed fetch falls back to the database contents, so the previously stored list is
		// still shown.
		if ((Integer) param[2] != 0) {
			Utility.closeProgressDialog();
			showCards(dbHelper.getMembershipcardInfo());
			return;
		}
		final ArrayList<MembershipCardSortBean> list = ((MembershipCardSortParser) param[1]).getList();
		// addMemberCard下载图片, 不能在UI线程
		new AsyncTask<Void, Void, ArrayList<MembershipCardSortBean>>() {
			@Override
			protected ArrayList<MembershipCardSortBean> doInBackground(Void... params) {
				dbHelper.addMemberCard(list);
				return dbHelper.getMembershipcardInfo();
			}

			@Override
			protected void onPostExecute(ArrayList<MembershipCardSortBean> result) {
				// On success the dialog closes only here, after the background work, so it covers
				// the download time.
				Utility.closeProgressDialog();
				showCards(result);
			}
		}.execute();
	}

	// 图片用本地文件路径, SimpleAdapter按路径显示
	private void showCards(List<MembershipCardSortBean> list) {
		// Rows are rebuilt in place because the adapter holds this same list.
		rows.clear();
		for (MembershipCardSortBean bean : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("img", bean.getPic_sdcard_path());
			row.put("title", bean.getTitle());
			row.put("content", bean.getContent());
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
	}
}
