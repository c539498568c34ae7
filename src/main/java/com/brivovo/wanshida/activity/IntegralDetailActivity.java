/*
 * Shows the user's point history from background task 12. onCreate registers with GetDataService
 * and queues the task with the current uid. refresh shows the current total and binds the entries
 * to a SimpleAdapter. finish is overridden, so leaving through finish, including the top-bar back
 * button, broadcasts fromIntegralDetail first.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiErorrManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.IntegralDetailBean;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分明细: 当前积分和每一条积分变动. 离开时发送fromIntegralDetail广播.
 */
public class IntegralDetailActivity extends BaseActivity implements Refreshable {
	private TextView currentTV;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_detail);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("积分明细");
		findViewById(R.id.topbar_left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		currentTV = (TextView) findViewById(R.id.integral_detail_current_tv);
		listView = (ListView) findViewById(R.id.integral_detail_lv);

		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", Utility.currentUser.getUserId());
		GetDataService.newTask(new Task(12, params));
	}

	@Override
	public void refresh(Object... param) {
		if ((Integer) param[0] != 12) {
			return;
		}
		Utility.closeProgressDialog();
		int flag = (Integer) param[2];
		// Flag 3 shows ApiErorrManager's message for 3; that flag and every other non-zero flag
		// then return without showing data.
		if (flag == 3) {
			Utility.showToast(this, ApiErorrManager.getMsg(3));
		}
		if (flag != 0) {
			return;
		}
		IntegralDetailBean bean = (IntegralDetailBean) param[1];
		currentTV.setText("当前积分：" + bean.getCurrentIntegral());
		// Each map in bean.getList needs date, reason and credits keys to fill the three text
		// views of a row.
		listView.setAdapter(new SimpleAdapter(this, bean.getList(), R.layout.integral_detail_item,
				new String[] { "date", "reason", "credits" },
				new int[] { R.id.integral_item_date_tv, R.id.integral_item_reason_tv, R.id.integral_item_credits_tv }));
	}

	@Override
	public void finish() {
		// 退出积点详情
		sendBroadcast(new Intent("fromIntegralDetail"));
		super.finish();
	}
}
