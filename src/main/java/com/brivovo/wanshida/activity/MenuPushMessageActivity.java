/*
 * Lists the shop's system messages for this device, fetched once in onCreate through
 * getSystemMsgListByShopid with the stored device id. Parsed messages are kept in list, and a
 * parallel rows list feeds the SimpleAdapter. Tapping row n opens a dialog with the title and full
 * content of element n of list, so the two lists must keep the same length and order.
 */
package com.brivovo.wanshida.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.PushMSGInfo;
import com.brivovo.wanshida.parser.PushMSGParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息: 商家的系统消息 (与PushService取的相同), 点击显示内容
 */
public class MenuPushMessageActivity extends BaseActivity {
	private TextView titleTV;
	private ListView listView;
	/**
	 * Parsed messages by position; rows is built from it in the same order.
	 */
	private List<PushMSGInfo> list = new ArrayList<PushMSGInfo>();
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_list);
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText("消息");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.menu_listview);
		// Rows bind only title and content, and content is filled with the date below.
		adapter = new SimpleAdapter(this, rows, R.layout.menu_list_item, new String[] { "title", "content" },
				new int[] { R.id.item_title, R.id.item_content });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PushMSGInfo info = list.get(position);
				new AlertDialog.Builder(MenuPushMessageActivity.this).setTitle(info.getTitle())
						.setMessage(info.getContent()).setPositiveButton("确定", null).show();
			}
		});
		getContent();
	}

	private void getContent() {
		Utility.showProgressDialog(this);
		String url = URLProcessor.bulidUrl("getSystemMsgListByShopid", "device_id",
				MyPreferencesManager.getDeviceID(this));
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				PushMSGParser parser = new PushMSGParser(result);
				// Both a transport result of 1 and a parsed code of 100 are required; the parser
				// is built before the check, so it also receives error responses.
				if (resultCode != 1 || parser.code != 100) {
					Utility.toastErrorMessage(result, MenuPushMessageActivity.this);
					return;
				}
				// list and rows are replaced together so positions stay aligned for the click
				// handler.
				list.clear();
				list.addAll(parser.dataList);
				rows.clear();
				for (PushMSGInfo info : list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", info.getTitle());
					// The row's content slot carries the date; the message body appears only in
					// the dialog.
					row.put("content", info.getDate());
					rows.add(row);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
