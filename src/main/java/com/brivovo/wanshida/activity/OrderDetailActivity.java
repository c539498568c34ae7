/*
 * Loads and shows one order, chosen by the "orderId" extra. Each onResume queues task 9 through
 * GetDataService, and its refresh callback fills the item list, the three price labels and the
 * shared orderListItem field. It then calls initViewByOrderListItemBean, which picks the top-right
 * action (cancel, apply for return, or none) and whether the pay button shows, based on state,
 * payment and a stored preference. The pay button and CancelOrderTask both read orderListItem, so
 * they rely on refresh having run first. The caller gets result 16 after a cancel, 17 after a
 * finished return request and 18 after a successful payment.
 */
package com.brivovo.wanshida.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.OrderDetailListAdapter;
import com.brivovo.wanshida.alertdialog.AbstractBaseAlert;
import com.brivovo.wanshida.alertdialog.IWooAlertFactory;
import com.brivovo.wanshida.alertdialog.WooAlertDialogFactory;
import com.brivovo.wanshida.alipayhelper.PayHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.OrderDetailItemBean;
import com.brivovo.wanshida.model.OrderListItemBean;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.brivovo.wanshida.tools.NoScrollListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/*
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity implements
		Refreshable, PayHelper.PayResultInterface, OnClickListener{
	/**
	 * Created on each pay click and kept so onActivityResult can pass later results to it; it
	 * stays null until the first pay click.
	 */
	PayHelper helper ;
	private final String TAG=OrderDetailActivity.class.getSimpleName();
	private Button backBtn,topbar_right_btn;
	private TextView titleTV;
	private TextView stateTV,orderIdTV,dishDateTV,phoneNumTV,remarkTV;
	private TextView order_details_shop_name,order_details_paytype,order_details_contact_name,
	order_details_consumetype,order_send_address,order_send_time;
	private NoScrollListView listView;
	private OrderDetailListAdapter adapter;
	private List<OrderDetailItemBean> list;
	private RelativeLayout floatLin,rl_linkshop;
	private View blankView;
	private LinearLayout dishInfoLin;
	private TextView totalPriceTV,order_details_product_price,order_details_dilivery_price;
	private Button order_details_pay;
	private String orderId;
	private OrderListItemBean orderListItem;
	private Dialog cancelOrderDialog;
	private RelativeLayout rl_remark_line;
	
	
	/**
	 * Passed to startActivityForResult for the return screen; onActivityResult checks it together
	 * with resultCode 1.
	 */
	private final int REQUEST_CODE_FOR_RETURN = 0;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
	
		findView();
	}
	
	@Override
	protected void onResume() {
		// Reloads on every resume, so the order is fetched again after coming back from the pay,
		// return or message screens.
		getContent();
		super.onResume();
	}

	private void findView(){
		topbar_right_btn = (Button)this.findViewById(R.id.topbar_right_btn);
		topbar_right_btn.setTextColor(getResources().getColor(R.color.white));
		topbar_right_btn.setVisibility(View.GONE);
		backBtn= (Button)this.findViewById(R.id.topbar_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		titleTV = (TextView)this.findViewById(R.id.topbar_title_tv);
		titleTV.setText(getString(R.string.payoff_orderdetail));
		stateTV=(TextView)this.findViewById(R.id.order_details_state);
		orderIdTV=(TextView)this.findViewById(R.id.order_details_order_id);
		dishDateTV=(TextView)this.findViewById(R.id.order_details_date);
		phoneNumTV=(TextView)this.findViewById(R.id.order_details_phone_num);
		remarkTV=(TextView)this.findViewById(R.id.order_details_remark);
		dishInfoLin=(LinearLayout)this.findViewById(R.id.order_details_dishinfo_lin);
		order_details_shop_name=(TextView)this.findViewById(R.id.order_details_shop_name);
		order_details_paytype=(TextView)this.findViewById(R.id.order_details_paytype);
		order_details_contact_name=(TextView)this.findViewById(R.id.order_details_contact_name);
		order_details_consumetype=(TextView)this.findViewById(R.id.order_details_consumetype);
		order_send_address=(TextView)this.findViewById(R.id.order_send_address);
		order_send_time=(TextView)this.findViewById(R.id.order_send_time);
		listView=(NoScrollListView)this.findViewById(R.id.order_details_listview);
		list=new ArrayList<OrderDetailItemBean>();
		adapter = new OrderDetailListAdapter(this, list);
		listView.setAdapter(adapter);
		floatLin=(RelativeLayout) this.findViewById(R.id.order_details_float_lin);
		totalPriceTV=(TextView)this.findViewById(R.id.order_details_totalprice);
		order_details_product_price=(TextView)this.findViewById(R.id.order_details_product_price);
		order_details_dilivery_price=(TextView)this.findViewById(R.id.order_details_dilivery_price);
		order_details_pay=(Button)this.findViewById(R.id.order_details_pay);
		blankView=this.findViewById(R.id.order_details_blankview);
		
		// The same id drives the data load, the payment and the messages screen.
		orderId=getIntent().getStringExtra("orderId");
		Debug.v(TAG, "获取到的orderId是:"+orderId);
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}						
		});
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);
				intent.putExtra("fromType", 0);
				// productId is held as a string on the bean and sent as an int extra.
				intent.putExtra("productId", Integer.parseInt(list.get(position).getProductId()));
				intent.putExtra("product_title", list.get(position).getProductName());
				intent.putExtra("product_content",list.get(position).getProductContent());
				intent.putExtra("product_price", list.get(position).getProductPrice());
				startActivity(intent);
			}
		});
		order_details_pay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The amount passed is the label text, including its "￥" prefix, and the other
				// fields come from orderListItem, which is only set once refresh has handled task
				// 9.
				helper = new PayHelper(OrderDetailActivity.this, orderId, totalPriceTV.getText().toString(),
						orderListItem.getContactName(), orderListItem.getShopId(),  orderListItem.getPhone(),orderListItem.getConsumeType(),OrderDetailActivity.this);
				 helper.startpay();
			}
		});
		rl_linkshop = (RelativeLayout) findViewById(R.id.rl_linkshop);
		rl_linkshop.setOnClickListener(this);
		rl_remark_line = (RelativeLayout) findViewById(R.id.rl_remark_line);
		rl_remark_line.setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 from the return screen becomes result 17 for this screen's caller. Any
		// other result, including request code 0 with a different resultCode, goes to helper, but
		// only once a payment has been started.
		if(requestCode == REQUEST_CODE_FOR_RETURN && resultCode == 1){
			setResult(17);
		}else if(helper != null){
			helper.returnPay(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 显示确认取消对话框
	 */
	protected void showCancelDialog(){
		View view=LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
		TextView message = (TextView)view.findViewById(R.id.dialog_message);
		Button cancel = (Button)view.findViewById(R.id.dialog_cancel);
		Button sure = (Button)view.findViewById(R.id.dialog_sure);
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		title.setText("提示");
		message.setText("您确认取消本次订单吗？\n取消订单后不可恢复");
		cancel.setText("暂不取消");
		sure.setText("确认取消");
		// The dialog is kept in a field so both button handlers below can close it.
		cancelOrderDialog = new Dialog(this, R.style.blank_dialog);
		cancelOrderDialog.setContentView(view);
		cancelOrderDialog.show();
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelOrderDialog.cancel();				
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelOrderDialog.cancel();	
				// The dialog is closed before the background cancel starts; CancelOrderTask then
				// shows its own progress dialog.
				new CancelOrderTask().execute();
			}
		});
	}
	/*
	 * 电话号码加*处理
	 */
	private String getStarPhone(String phone){
		// Each step replaces one character, at index 3, 4, 5 and 6 in turn, and only if the string
		// is long enough. For example, "13812345678" becomes "138*2345678", then "138**345678",
		// then "138***45678", then "138****5678". "1234" becomes "123*", and strings of three
		// characters or fewer are returned unchanged.
		if(phone.length()>3){
			phone = phone.substring(0, 3)+"*"+phone.substring(4);			
		}
		if(phone.length()>4)
			phone = phone.substring(0, 4)+"*"+phone.substring(5);
		if(phone.length()>5)
			phone = phone.substring(0, 5)+"*"+phone.substring(6);
		if(phone.length()>6)
			phone = phone.substring(0, 6)+"*"+phone.substring(7);
		return phone;
	}
	
	/*
	 * 根据订单详情显示必要的信息
	 */
	private void initViewByOrderListItemBean(final OrderListItemBean orderListItem){
		stateTV.setText(OrderListItemBean.getOrderStateDesc(orderListItem.getState()));
		
		floatLin.setVisibility(View.VISIBLE);
		blankView.setVisibility(View.VISIBLE);
		orderIdTV.setText("订单编号："+orderListItem.getOrder_id());

		String orderTimeStr = orderListItem.getOrderDate()+" "+orderListItem.getOrderTime();
		dishDateTV.setText("下单日期："+orderTimeStr);
		
		// Appending "" turns the phone value into a string before masking.
		String starPhone = getStarPhone(orderListItem.getPhone()+"");
		phoneNumTV.setText("联系方式："+starPhone);
		
		order_details_shop_name.setText("选择分店："+(orderListItem.getShop()));
		order_details_paytype.setText("支付方式："+OrderListItemBean.getPayTypeDesc(orderListItem.getPayment()));
		if(TextUtils.isEmpty(orderListItem.getRemark()))
			remarkTV.setText("");
		else
			remarkTV.setText((orderListItem.getRemark()));
		order_details_contact_name.setText("联系人："+orderListItem.getContactName());
		order_details_consumetype.setText("消费方式："+OrderListItemBean.getConsumeTypeDesc(orderListItem.getConsumeType()));
		order_send_address.setText("配送地址："+orderListItem.getSendAddress());
		order_send_time.setText("配送时间："+orderListItem.getSendTime());
		// For the come-to-shop consume type the delivery address and time are hidden; every other
		// type shows them.
		if(orderListItem.getConsumeType() == OrderListItemBean.CUNSUME_TYPE_COME_CUNSUME){
			order_send_address.setVisibility(View.GONE);
			order_send_time.setVisibility(View.GONE);
		}else{
			order_send_address.setVisibility(View.VISIBLE);
			order_send_time.setVisibility(View.VISIBLE);
		}
		// The branches are tested in order. For a paid order, payments 3 and 4 get a cancel
		// button. Any other payment gets a return button only when
		// MyPreferencesManager.getCan_return is true, and otherwise no button. Consumed, returned
		// and wait-return orders hide the button. Any state not matched here leaves the button as
		// it was.
		if(orderListItem.getState()==OrderListItemBean.ORDER_STATE_CONSUMED){
			topbar_right_btn.setVisibility(View.GONE);
		}else if(orderListItem.getState()==OrderListItemBean.ORDER_STATE_NOTPAY){
			//未支付
			topbar_right_btn.setVisibility(View.VISIBLE);
			topbar_right_btn.setText(getString(R.string.order_cancel));
			topbar_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCancelDialog();
				}
			});
		}else if(orderListItem.getState() == OrderListItemBean.ORDER_STATE_PAYED && orderListItem.getPayment() != 4
				&& orderListItem.getPayment() != 3 && MyPreferencesManager.getCan_return(this)){
			//已支付，可申请退货
			topbar_right_btn.setVisibility(View.VISIBLE);
			topbar_right_btn.setText(getString(R.string.payoff_apply_return));
			topbar_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderDetailActivity.this, PayoffReturnActivity.class);
					intent.putExtra("order_id", orderListItem.getOrder_id());
					// The result of this screen comes back to onActivityResult under
					// REQUEST_CODE_FOR_RETURN.
					startActivityForResult(intent, REQUEST_CODE_FOR_RETURN);
				}
			});
		}else if(orderListItem.getState() == OrderListItemBean.ORDER_STATE_PAYED && orderListItem.getPayment() != 4
				&& orderListItem.getPayment() != 3 && !MyPreferencesManager.getCan_return(this)){
			//已支付，但是不显示退货按钮
			topbar_right_btn.setVisibility(View.GONE);
		}else if(orderListItem.getState() == OrderListItemBean.ORDER_STATE_PAYED && (orderListItem.getPayment() == 3
				|| orderListItem.getPayment() == 4)){
			//已支付，可取消订单
			topbar_right_btn.setVisibility(View.VISIBLE);
			topbar_right_btn.setText(getString(R.string.order_cancel));
			topbar_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCancelDialog();
				}
			});
		}else if (orderListItem.getState() == OrderListItemBean.ORDER_STATE_RETURNED){
			topbar_right_btn.setVisibility(View.GONE);
		}else if (orderListItem.getState() == OrderListItemBean.ORDER_STATE_WAITRETURN){
			topbar_right_btn.setVisibility(View.GONE);
		}
		// Paying is offered only while the order is unpaid, independent of the top-right button
		// chosen above.
		if(orderListItem.getState()==OrderListItemBean.ORDER_STATE_NOTPAY)
			order_details_pay.setVisibility(View.VISIBLE);
		else
			order_details_pay.setVisibility(View.GONE);
		
	}
	
	/*
	 * 获取订单内容
	 */
	private void getContent(){
		// This progress dialog is closed in refresh when the task 9 result arrives.
		Utility.showProgressDialog(this);
		// Registers this activity with GetDataService; the results come back through refresh,
		// which filters them by task type.
		GetDataService.addActivity(this);
		Task task=new Task(9);
		Map<String,String>param=new HashMap<String,String>();
		param.put("orderId", orderId);
		task.setTaskParam(param);
		GetDataService.newTask(task);	
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the result map and param[2] a status flag. Flags 1,
		// 2 and 3, or a null map, return early and leave the earlier views as they were.
		int taskType = (Integer)param[0];
		if(taskType==9){
			Utility.closeProgressDialog();
			int flag=(Integer)param[2];
			if(flag==1||flag==3||flag==2)
				return;
			if (param[1] == null)
				return;
			Map map=(Map)param[1];
			
			list.clear();
			// The map holds the item list under "list" and the order bean under "orderdetail"; the
			// list is replaced in place because the adapter holds the same list object.
			list.addAll((List<OrderDetailItemBean>)map.get("list"));
			if(list.size()>0){
				dishInfoLin.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				dishInfoLin.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}

			orderListItem = (OrderListItemBean)map.get("orderdetail");
			totalPriceTV.setText("￥"+Utility.formatMoney(orderListItem.getOrderPrice()));
			order_details_product_price.setText("￥"+Utility.formatMoney(orderListItem.getOrderProductPrice()));
			order_details_dilivery_price.setText("￥"+Utility.formatMoney(orderListItem.getDeliveryPrice()));			
			// The prices are set here first, and then the remaining fields and buttons are set
			// from the same bean.
			initViewByOrderListItemBean(orderListItem);
			
		}
	}
	
	
	/*
	 * 根据订单详情的列表计算出订单总额
	 */
	public String getTotalPrice(List<OrderDetailItemBean> list){
		// Adds price times count for each item. An item whose price or count fails to parse is
		// logged and skipped. For example, price "12.5" with count "2" plus one item with count
		// "x" gives "25.00".
		double total=0.0;
		for(int i=0;i<list.size();i++){
			try{
				total+=Double.parseDouble(list.get(i).getProductPrice())*Integer.parseInt(list.get(i).getProductCount());
			}catch(Exception e){
				e.printStackTrace();
				Debug.e(TAG, "商品价格或数量格式不正确！");
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		return String.valueOf(df.format(total));
	}
	
	/*
	 * 取消订单
	 */
	class CancelOrderTask extends AsyncTask<String, String, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utility.showProgressDialog(OrderDetailActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The request carries the current user's id and the order id of the loaded bean.
			String url = URLProcessor.bulidUrl("cancelOrder", "uid", Utility.currentUser.getUserId(), "orderID", orderListItem.getOrder_id());
			try {
				String jsonStr = Utility.getJSONData(url);
				// Success is judged by the raw response containing "code":100, with no JSON
				// parsing. A null response, any other text or an I/O exception all give false.
				if(jsonStr != null && jsonStr.contains("\"code\":100")){
					return true;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Utility.closeProgressDialog();
			if(result){
				Utility.showToast(OrderDetailActivity.this, "取消订单成功");
				// 16 tells the caller the order was cancelled, and the screen closes right away.
				setResult(16);
				finish();
			}else{
				Utility.showToast(OrderDetailActivity.this, "取消订单失败");
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) finishes the screen; the method returns
		// false in every case.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			finish();									    
		}
		return false;
	}

	@Override
	public void onPayResult(boolean payResult) {
		// Only a successful payment sets 18; a failure leaves the result unchanged.
		if(payResult)
			setResult(18);
	}

	@Override
	public void onClick(View v) {
		// The shop row and the message row share this handler and are told apart by view id.
		if(v.getId() == R.id.rl_linkshop){
			dialShop();
		}else if(v.getId() == R.id.rl_remark_line){
			showMessages();
		}
	}
	
	private void showMessages(){
		Intent newIntent = OrderDetailMessagesActivity.newIntent(this,orderId);
		startActivity(newIntent);
	}
	
	private void dialShop(){
		IWooAlertFactory factory = new WooAlertDialogFactory();
		// The number comes from Utility.shopPhone. ACTION_DIAL only opens the dialer with the
		// number filled in, and only after OK is pressed.
		AbstractBaseAlert alert = factory.createOkCancelAlert(this, "是否拨打"+Utility.shopPhone+"（一键呼叫号码）", new AbstractBaseAlert.OnPressOKButtonListener(){

			@Override
			public void onOKButtonPressed() {
				Uri uri = Uri.parse("tel:"+Utility.shopPhone);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		alert.show();
	}
	
}
