/*
 * Shows the messages for one order. newIntent puts the order id under KEY_ORDER_ID, and onCreate
 * reads it and requests task 41 from GetDataService once. refresh either swaps the list for an
 * error view or refills the shared list, which the inner adapter reads directly.
 */
package com.brivovo.wanshida.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.OrderDetailMessageBean;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailMessagesActivity extends BaseActivity implements
		OnClickListener, Refreshable {
	
	private Button backBtn;
	private TextView titleTV;
	
	private List<OrderDetailMessageBean> list;
	private ListView lv_list;
	
	/**
	 * The key is used by both newIntent and onCreate, so callers should build the intent through
	 * newIntent.
	 */
	private static final String KEY_ORDER_ID = "KEY_ORDER_ID";
	private MessageDetailAdapter adapter;	
	private LinearLayout wholeLin;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_messages);
		orderId = this.getIntent().getStringExtra(KEY_ORDER_ID);
		initView();
		// The messages are fetched once per creation, not on each resume.
		getContent();
	}
	
	private void getContent(){
		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		Task task = new Task(41, params);
		GetDataService.newTask(task);
	}

	
	private void initView(){
		backBtn = (Button) this.findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(this);
		titleTV = (TextView) this.findViewById(R.id.topbar_title_tv);
		titleTV.setText("订单留言");
		
		wholeLin = (LinearLayout) findViewById(R.id.order_whole_view);
		lv_list = (ListView) findViewById(R.id.lv_list);
		list = new ArrayList<OrderDetailMessageBean>();
		adapter = new MessageDetailAdapter();
		lv_list.setAdapter(adapter);
		
		backBtn = (Button) this.findViewById(R.id.topbar_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		// This listener replaces the one set a few lines above, so this anonymous class handles
		// back-button taps.
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderDetailMessagesActivity.this.finish();
			}
		});
	}
	
	
	public static Intent newIntent(Activity act,String orderId){
		Intent intent = new Intent(act,OrderDetailMessagesActivity.class);
		intent.putExtra(KEY_ORDER_ID, orderId);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param){
		int taskType = (Integer) param[0];
		// Results for other task types are ignored, and the progress dialog opened in getContent
		// is closed here.
		if(taskType == 41){
			Utility.closeProgressDialog();
			int flag = (Integer) param[2];
			// Flag 1 adds error view type 0, and flags 2 or 3 add type 1, each in place of the
			// hidden list. Each failed result adds another view to wholeLin.
			if(flag == 1){
				lv_list.setVisibility(View.GONE);
				wholeLin.addView(ExceptionContentView.exceptView(this, 0));
				return;
			}else if(flag == 3 || flag == 2){
				lv_list.setVisibility(View.GONE);
				wholeLin.addView(ExceptionContentView.exceptView(this, 1));
				return;
			}else{				
				if(param[1] == null)
					return;
				list.clear();
				// For task 41, param[1] is the message list itself, not a map.
				list.addAll((List<OrderDetailMessageBean>) param[1]);
				// The adapter is only notified when at least one message arrived.
				if(list.size() > 0)
					adapter.notifyDataSetChanged();
			}
		}
	}
	
	private class MessageDetailAdapter extends BaseAdapter{

		private LayoutInflater layout = LayoutInflater.from(OrderDetailMessagesActivity.this);
		public MessageDetailAdapter() {
			super();
		}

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
			// The row position is used as the item id.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated rows keep their ViewHolder as a tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null){
				convertView = layout.inflate(R.layout.orderdetailmessage_item, null);
				holder = new ViewHolder();
				holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
				holder.tv_msgFrom = (TextView) convertView.findViewById(R.id.tv_msgFrom);
				holder.tv_timeForShow = (TextView) convertView.findViewById(R.id.tv_timeForShow);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			OrderDetailMessageBean item = (OrderDetailMessageBean) getItem(position);
			holder.tv_msg.setText(item.getMsg());
			holder.tv_msgFrom.setText(item.getMsgFrom());
			holder.tv_timeForShow.setText(item.getTimeForShow());
			return convertView;
		}
		
		class ViewHolder{
			public TextView tv_msgFrom;
			public TextView tv_msg;
			public TextView tv_timeForShow;
		}
		
	}
}
