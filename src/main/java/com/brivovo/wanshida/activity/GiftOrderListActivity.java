/*
 * Shows the user's gift orders, fetched in one request and then paged locally under a dropdown
 * filter of all, not-complete or finished orders. getContent queues task 38 with GetDataService,
 * and refresh, given that task id, stores the full list, sorts it into notCompleteList and
 * finishedList by state and gift type, and fills the first page. currentList backs the adapter:
 * doWhenStateChange clears it and loads page 1 of the chosen filter, and load-more appends the
 * next slice of 8 through getContentFromList. Tapping a row opens a full-screen popup with that
 * order's details.
 */
package com.brivovo.wanshida.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.GiftOrderListAdapter;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.GiftOrderListItem;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.tools.PopMenu;
import com.brivovo.wanshida.tools.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的礼品订单列表
 */
public class GiftOrderListActivity extends BaseActivity implements Refreshable,AdapterView.OnItemClickListener{
	private final String TAG = GiftOrderListActivity.class.getSimpleName();
	/**
	 * These values are accepted in the "orderState" extra and match dropdown indexes 0, 1 and 2.
	 */
	public static final String STATE_ALL = "all";
	public static final String STATE_NOT_COMPLETE = "notcom";
	public static final String STATE_FINSHED = "fin";
	
	/**
	 * Used as the Context inside anonymous listeners, where this would be the listener.
	 */
	private GiftOrderListActivity instance;
	private XListView listView;
	private LinearLayout shadowBgLin,wholeLin;
	private TextView titleTV;
	private PopMenu pop;
	private View upLineView;
	
	private boolean canGetMore = true;
	/**
	 * One-based page number into the in-memory lists, with pageCount entries per page.
	 */
	private int pageIndex = 1;
	private int pageCount = 8;
	private String orderState;
	/**
	 * allList holds every order received; the other two are subsets filled in refresh.
	 */
	private List<GiftOrderListItem> allList,finishedList,notCompleteList;
	/**
	 * Shared with the adapter, so it is only cleared and appended to, never reassigned.
	 */
	private List<GiftOrderListItem> currentList;
	private GiftOrderListAdapter adapter;
	private String[] items;
	private Button backBtn;
	private PopupWindow mPopupWindow;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_order_list);
		instance = this;
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setText(getString(R.string.gift_order_title));
		titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down, 0);
		titleTV.setCompoundDrawablePadding(5);
		
		shadowBgLin = (LinearLayout) findViewById(R.id.gift_order_list_cover);
		upLineView = findViewById(R.id.gift_order_list_upline);
		
		wholeLin = (LinearLayout) findViewById(R.id.gift_order_whole_view);
		
		pop = new PopMenu(this, 0, 0, 0,
				Utility.getScreenW(instance),
				0, 0);
		
		// The order here fixes the indexes doWhenStateChange handles: 0 all, 1 not complete, 2
		// finished.
		items = new String[]{getString(R.string.gift_order_radiobutton1),
				getString(R.string.gift_order_radiobutton2),
				getString(R.string.gift_order_radiobutton3)};
		pop.addItems(items);
		
		listView = (XListView) findViewById(R.id.gift_order_listview);
		listView.setOnItemClickListener(this);
		
		allList = new ArrayList<GiftOrderListItem>();
		notCompleteList = new ArrayList<GiftOrderListItem>();
		finishedList = new ArrayList<GiftOrderListItem>();
		currentList = new ArrayList<GiftOrderListItem>();

		adapter = new GiftOrderListAdapter(currentList, this);
		listView.setAdapter(adapter);

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The shadow fades in and the arrow flips up; the dismiss listener reverses both.
				shadowBgLin.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.fade_in_anim));
				shadowBgLin.setVisibility(View.VISIBLE);
				pop.showAsDropDown(upLineView);
				titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_up, 0);
			}
		});

		pop.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
			@Override
			public void onPopItemClick(int index) {
				doWhenStateChange(index);
			}
		});
		
		pop.setOnPopDismissListener(new PopMenu.PopDismissListener() {
			@Override
			public void onPopDismiss() {
				titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down, 0);
				shadowBgLin.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.fade_out_anim));
				shadowBgLin.setVisibility(View.GONE);
			}
		});

		listView.setOnLoadMoreListener(new XListView.IOnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(canGetMore){
					pageIndex++;
					// Load-more slices the lists already in memory and sends no server request.
					getContentFromList(orderState, pageIndex);
					setView();
				}
			}
		});

		// The extra picks the starting filter; without it the all filter is used.
		if(getIntent().hasExtra("orderState")){
			orderState = getIntent().getStringExtra("orderState");
			if(orderState.equals(STATE_ALL)){
				// The lists are still empty here, so this sets the title and state and shows the
				// empty view until refresh supplies data.
				doWhenStateChange(0);
			}else if(orderState.equals(STATE_NOT_COMPLETE)){
				doWhenStateChange(1);
			}else if(orderState.equals(STATE_FINSHED)){
				doWhenStateChange(2);
			}
		}else {
			orderState = STATE_ALL;
			doWhenStateChange(0);
		}
		// The data request is queued after the initial filter is applied; refresh then reruns
		// getContentFromList for that filter.
		getContent();
	}
	
	private void getContent() {
		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		// refresh acts only on calls whose first parameter is 38, the id given to this task.
		Task task = new Task(38, params);
		GetDataService.newTask(task);
	}
	
	/**
	 * Appends the slice from pageCount*(pageIndex-1) to end of the filtered list. With 20 orders,
	 * page 2 has 16 < 20 so end is 16, slice 8 to 16, canGetMore true; page 3 has 24 >= 20 so end
	 * is 20, slice 16 to 20, canGetMore false.
	 */
	private void getContentFromList(String orderState,int pageIndex){
		if(orderState.equals(STATE_ALL)){
			int end;
			if(pageCount*pageIndex < allList.size()){
				end = pageCount*pageIndex;
				canGetMore = true;
			}else{
				end = allList.size();
				canGetMore = false;
			}
			currentList.addAll(allList.subList(pageCount*(pageIndex-1), end));
		}else if(orderState.equals(STATE_NOT_COMPLETE)){
			int end;
			if(pageCount*pageIndex < notCompleteList.size()){
				end = pageCount*pageIndex;
				canGetMore = true;
			}else{
				end = notCompleteList.size();
				canGetMore = false;
			}
			currentList.addAll(notCompleteList.subList(pageCount*(pageIndex-1), end));
		}else if(orderState.equals(STATE_FINSHED)){
			int end;
			if(pageCount*pageIndex < finishedList.size()){
				end = pageCount*pageIndex;
				canGetMore = true;
			}else{
				end = finishedList.size();
				canGetMore = false;
			}
			currentList.addAll(finishedList.subList(pageCount*(pageIndex-1), end));
		}
		listView.onLoadMoreComplete(!canGetMore);
		
		// The view toggles on the whole accumulated currentList, not just the slice just added.
		if(currentList.size()<=0){
			showEmpty();
		}else {
			dismissEmpty();
		}
	}
	
	/**
	 * Only when wholeLin has more than one child is the last one removed, so a view appended by an
	 * earlier call is replaced rather than stacked.
	 */
	private void showEmpty(){
		listView.setVisibility(View.GONE);
		if(wholeLin.getChildCount()>1){
			wholeLin.removeViewAt(wholeLin.getChildCount()-1);
		}
		wholeLin.addView(ExceptionContentView.exceptView(this, 11));
	}
	
	/**
	 * Removes any appended empty or error view and shows the list again.
	 */
	private void dismissEmpty(){
		listView.setVisibility(View.VISIBLE);
		if(wholeLin.getChildCount()>1){
			wholeLin.removeViewAt(wholeLin.getChildCount()-1);
		}
	}
	
	private void setView(){
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void refresh(Object... param) {
		// param holds the task id at 0, the result list at 1 and a status code at 2.
		if ((Integer) param[0] == 38) {
			Utility.closeProgressDialog();
			int code = (Integer)param[2];
			// Code 1 shows error view type 0, codes 2 and 3 show type 11 as for an empty list, and
			// any other code loads the list when one is present.
			if(code == 1){
				listView.setVisibility(View.GONE);
				if(wholeLin.getChildCount()>1){
					wholeLin.removeViewAt(wholeLin.getChildCount()-1);
				}
				wholeLin.addView(ExceptionContentView.exceptView(this, 0));
			}else if(code == 3 || code == 2){
				listView.setVisibility(View.GONE);
				if(wholeLin.getChildCount()>1){
					wholeLin.removeViewAt(wholeLin.getChildCount()-1);
				}
				wholeLin.addView(ExceptionContentView.exceptView(this, 11));
			}else if (param[1] != null) {
				// allList is replaced, while the two filtered lists are only appended to.
				allList = (List<GiftOrderListItem>) param[1];
				if(allList.size() > 0){
					for (int i = 0; i < allList.size(); i++) {
						GiftOrderListItem bean = allList.get(i);
						// The state must parse as an int. For giftType 0, states up to 4 or
						// exactly 7 count as not complete; for giftType 1, states up to 6 do. So
						// state 5 is finished for type 0 but not complete for type 1, and other
						// gift types land in neither list.
						int staff = Integer.parseInt(bean.getState());
						if(bean.getGiftType() == 0){
							if(staff <= 4 || staff == 7){
								notCompleteList.add(bean);
							}else {
								finishedList.add(bean);
							}
						}else if(bean.getGiftType() == 1){
							if(staff <= 6){
								notCompleteList.add(bean);
							}else {
								finishedList.add(bean);
							}
						}
					}
					listView.setFooterVisible();
					getContentFromList(orderState, pageIndex);
					Debug.v(TAG, "currentList.size():"+currentList.size());
					setView();
				}
			}
		}
	}

	/**
	 * position must be 0 to 2, since items[position] is read before the switch.
	 */
	private void doWhenStateChange(int position){
		titleTV.setText(items[position]);
		switch (position) {
		case 0:
			orderState = STATE_ALL;
			break;
		case 1:
			orderState = STATE_NOT_COMPLETE;
			break;
		case 2:
			orderState = STATE_FINSHED;
			break;
		}
		// Paging restarts from page 1 of the new filter, and setSelection(0) scrolls back to the
		// top.
		canGetMore = true;
		listView.setFooterVisible();
		pageIndex = 1;
		currentList.clear();
		getContentFromList(orderState, pageIndex);
		setView();
		listView.setSelection(0);
	}

	/**
	 * Fills the popup layout from the order and the current user's nickname and shows it centred
	 * over the list; the close image dismisses it.
	 */
	private void showBookDialog(GiftOrderListItem orderListItem) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.book_dinner_detail_popup, null, false);

        ImageView img_close = (ImageView) popView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

        TextView orderID = (TextView) popView.findViewById(R.id.orderID);
        orderID.setText(orderListItem.getOrderID());

        TextView userName = (TextView) popView.findViewById(R.id.userName);
        userName.setText(Utility.currentUser.getUserNickName());

        TextView giftName = (TextView) popView.findViewById(R.id.giftName);
        giftName.setText(orderListItem.getGiftName());

        TextView giftPrice = (TextView) popView.findViewById(R.id.giftPrice);
        giftPrice.setText(orderListItem.getCredits() + "积分");

        TextView giftCount = (TextView) popView.findViewById(R.id.giftCount);
        giftCount.setText(orderListItem.getGiftCount());

        TextView giftTotPrice = (TextView) popView.findViewById(R.id.giftTotPrice);
        giftTotPrice.setText(orderListItem.getIntegralCount() + "积分");

        TextView typeOfSend = (TextView) popView.findViewById(R.id.typeOfSend);
        typeOfSend.setText(orderListItem.getTypeOfSendDesc());

        LinearLayout ll_exchange = (LinearLayout) popView.findViewById(R.id.ll_exchange);
        // The exchange-code row is hidden when the code is null or empty.
        if(TextUtils.isEmpty(orderListItem.getExchangeCode())){
        	ll_exchange.setVisibility(View.GONE);
        }else {
        	ll_exchange.setVisibility(View.VISIBLE);

            TextView exchangeCode = (TextView) popView.findViewById(R.id.exchangeCode);
            exchangeCode.setText(orderListItem.getExchangeCode());
        }

        TextView receivePersonName = (TextView) popView.findViewById(R.id.receivePersonName);
        receivePersonName.setText(orderListItem.getReceivePersonName());

        TextView phone = (TextView) popView.findViewById(R.id.phone);
        phone.setText(orderListItem.getPhone());

        TextView address = (TextView) popView.findViewById(R.id.address);
        address.setText(orderListItem.getAddress());

        TextView remark = (TextView) popView.findViewById(R.id.remark);
        remark.setText(orderListItem.getRemark());

        TextView tv_lbl_address = (TextView) popView.findViewById(R.id.tv_lbl_address);
        // Orders whose send type equals TYPE_SEND_CUS_COM show a pickup address label; all others
        // show a delivery address label.
        if(GiftOrderListItem.TYPE_SEND_CUS_COM.equals(orderListItem.getTypeOfSend())){
        	tv_lbl_address.setText("自提地址:");
        }else {
        	tv_lbl_address.setText("配送地址:");
        }

		mPopupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// As in the list click handling, position is shifted down by one before indexing
		// currentList.
		showBookDialog(currentList.get(position-1));
	}
}
