/*
 * Lets a signed-in user book a table and lists their own reservations. The branch starts as the
 * stored chosen branch and can be changed by opening the branch list in pick mode, whose result
 * comes back through onActivityResult. submit checks the form, sends submitReserve, and on success
 * broadcasts fromReserveCompleteToDetail and reloads the list through getContent. Both requests
 * read Utility.currentUser, which must be non-null.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.FilialeInfo;
import com.brivovo.wanshida.model.ReservationListItem;
import com.brivovo.wanshida.parser.ReserveListParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订座: 预订表单和我的预订 (只在登录后打开)
 */
public class MenuReserveActivity extends BaseActivity {
	/**
	 * Request code for the branch picker, checked in onActivityResult.
	 */
	private static final int REQUEST_BRANCH = 1;
	private TextView titleTV, branchTV;
	private EditText dateET, timeET, personET, remarkET;
	private Button submitBtn;
	private ListView listView;
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	/**
	 * Id of the chosen branch; empty or null means none and blocks submit.
	 */
	private String branchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_reserve);
		findView();
		// When no branch was stored, the label keeps its layout text because setBranch returns
		// early for an empty id.
		setBranch(MyPreferencesManager.getChoicedShopBranchId(this));
		getContent();
	}

	private void findView() {
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText("订座");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		branchTV = (TextView) findViewById(R.id.reserve_branch_tv);
		dateET = (EditText) findViewById(R.id.reserve_date_et);
		timeET = (EditText) findViewById(R.id.reserve_time_et);
		personET = (EditText) findViewById(R.id.reserve_person_et);
		remarkET = (EditText) findViewById(R.id.reserve_remark_et);
		submitBtn = (Button) findViewById(R.id.reserve_submit_btn);
		listView = (ListView) findViewById(R.id.reserve_listview);
		adapter = new SimpleAdapter(this, rows, R.layout.menu_list_item, new String[] { "title", "content" },
				new int[] { R.id.item_title, R.id.item_content });
		listView.setAdapter(adapter);

		branchTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current id so the picker can show it as the current branch.
				startActivityForResult(MenuFilialeInfoActivity.newIntent(MenuReserveActivity.this, true, branchId),
						REQUEST_BRANCH);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	// 显示分店名 (分店列表里没有时显示编号)
	private void setBranch(String id) {
		branchId = id;
		if (TextUtils.isEmpty(id)) {
			return;
		}
		FilialeInfo info = GlobalData.findFiliale(id);
		branchTV.setText(info == null ? "分店编号：" + id : info.shopName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result intent counts; leaving the picker without choosing returns no
		// data and leaves the branch unchanged.
		if (requestCode == REQUEST_BRANCH && data != null) {
			// A missing extra gives null, which becomes branchId without changing the label.
			setBranch(data.getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID));
		}
	}

	private void submit() {
		String date = dateET.getText().toString().trim();
		String time = timeET.getText().toString().trim();
		String person = personET.getText().toString().trim();
		// Date, time and party size are only checked for being non-empty after trimming, not for
		// format; the remark may be blank.
		if (TextUtils.isEmpty(branchId) || date.length() == 0 || time.length() == 0 || person.length() == 0) {
			Utility.showToast(this, "请填写分店、日期、时间和人数");
			return;
		}
		Utility.showProgressDialog(this, "正在提交...");
		String url = URLProcessor.bulidUrl("submitReserve", "uid", Utility.currentUser.getUserId(), "branchID",
				branchId, "date", date, "time", time, "personNumber", person, "remark",
				remarkET.getText().toString());
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				if (resultCode == 1 && result.contains("\"code\":100")) {
					Utility.showToast(MenuReserveActivity.this, "预订成功");
					// Broadcast for any registered receiver, then the list is reloaded so it
					// includes the new booking.
					sendBroadcast(new Intent("fromReserveCompleteToDetail"));
					getContent();
				} else {
					Utility.toastErrorMessage(result, MenuReserveActivity.this);
				}
			}
		});
	}

	// 我的预订
	private void getContent() {
		// Opens its own progress dialog, so after a submit the dialog is closed once and reopened
		// for the reload.
		Utility.showProgressDialog(this);
		String url = URLProcessor.bulidUrl("myReserveList", "uid", Utility.currentUser.getUserId());
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				if (resultCode != 1 || !result.contains("\"code\":100")) {
					Utility.toastErrorMessage(result, MenuReserveActivity.this);
					return;
				}
				ReserveListParser parser = new ReserveListParser();
				parser.parseJSON(result);
				rows.clear();
				for (ReservationListItem item : parser.getList()) {
					Map<String, String> row = new HashMap<String, String>();
					// Title joins shop name and state; content joins date, weekday, time, party
					// size and reservation number.
					row.put("title", item.getShopName() + "  " + item.getState());
					row.put("content", item.getReserveDate() + " " + item.getWeekday() + " " + item.getReserveTime()
							+ "  " + item.getPersonCount() + "人\n预订号：" + item.getReserveId());
					rows.add(row);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
