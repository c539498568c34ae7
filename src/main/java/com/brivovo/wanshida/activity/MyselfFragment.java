/*
 * Shows the account tab: a login entry when Utility.currentUser is null, otherwise the user's
 * nickname, points, membership card and a paged order list that can be filtered by state. showUser
 * decides which panel is visible. When the user changes, or the tab is shown again, it sends a
 * card request (task 11) and a first-page order request (task 10) through GetDataService. Answers
 * come back through refresh, keyed by the task id in param[0], with the parser in param[1] and a
 * status flag in param[2]; flag 0 selects the parsing branch. pageIndex and orderState are shared
 * by loadOrders and refresh, so refresh knows whether to clear the list or append to it.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiErorrManager;
import com.brivovo.wanshida.custom.BaseFragment;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.MyMembershipcardBean;
import com.brivovo.wanshida.model.OrderListItemBean;
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.parser.MyCardInfoParser;
import com.brivovo.wanshida.parser.OrderListParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.storage.MyPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 (tab "myself"): 未登录时是登录入口; 登录后是昵称、积分、会员卡、我的订单 (按状态筛选)、
 * 礼品订单、积分明细、联系人与地址和退出登录.
 */
public class MyselfFragment extends BaseFragment implements Refreshable {
	// 订单状态筛选
	private static final int[] ORDER_STATES = { OrderListItemBean.ORDER_STATE_ALL,
			OrderListItemBean.ORDER_STATE_NOTPAY, OrderListItemBean.ORDER_STATE_PAYED,
			OrderListItemBean.ORDER_STATE_CONSUMED, OrderListItemBean.ORDER_STATE_WAITRETURN,
			OrderListItemBean.ORDER_STATE_RETURNED, OrderListItemBean.ORDER_STATE_CANCELED };
	/**
	 * loginLin and userSv are alternatives: showUser makes one visible and hides the other.
	 * moreBtn is shown only after a successful order page that reports more pages.
	 */
	private View loginLin, userSv, moreBtn;
	private TextView nicknameTV, integralTV, cardTV;
	private ListView orderLv;
	private String shownUserId; // 正在显示的用户, 换了用户才重新加载
	private String cardLevel; // 上次取到的会员卡等级, 取卡失败时从数据库读
	/**
	 * Status code sent with every order request; only the spinner listener changes it.
	 */
	private int orderState = OrderListItemBean.ORDER_STATE_ALL;
	/**
	 * Page last requested. refresh clears the rows only when it is 1, so loadOrders sets it before
	 * the request goes out.
	 */
	private int pageIndex = 1;
	/**
	 * orders and orderRows are kept parallel, so row i shows orders.get(i); the item click handler
	 * relies on this to read the order id by list position.
	 */
	private List<OrderListItemBean> orders = new ArrayList<OrderListItemBean>();
	private List<Map<String, String>> orderRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter orderAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.myself_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here and not in onCreateView because findView reads them through
		// getView(), which is only available once onCreateView has returned.
		findView();
	}

	private void findView() {
		View v = getView();
		loginLin = v.findViewById(R.id.myself_login_lin);
		userSv = v.findViewById(R.id.myself_user_sv);
		nicknameTV = (TextView) v.findViewById(R.id.myself_nickname_tv);
		integralTV = (TextView) v.findViewById(R.id.myself_integral_tv);
		cardTV = (TextView) v.findViewById(R.id.myself_card_tv);
		moreBtn = v.findViewById(R.id.myself_order_more_btn);
		orderLv = (ListView) v.findViewById(R.id.myself_order_lv);
		// SimpleAdapter binds orderRows by key, so every row map must carry the four keys id,
		// state, date and price.
		orderAdapter = new SimpleAdapter(mActivity, orderRows, R.layout.myself_order_item, new String[] { "id",
				"state", "date", "price" }, new int[] { R.id.myself_order_item_id_tv, R.id.myself_order_item_state_tv,
				R.id.myself_order_item_date_tv, R.id.myself_order_item_price_tv });
		orderLv.setAdapter(orderAdapter);
		orderLv.setEmptyView(v.findViewById(R.id.myself_order_empty_tv));
		orderLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes orders directly because no header view is added to this list.
				// The screen is started for a result so that onActivityResult can reload the list.
				Intent intent = new Intent(mActivity, OrderDetailActivity.class);
				intent.putExtra("orderId", orders.get(position).getOrder_id());
				startActivityForResult(intent, 0);
			}
		});

		// Labels are built in the same order as ORDER_STATES, so a spinner position maps straight
		// back to a state code.
		String[] labels = new String[ORDER_STATES.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = OrderListItemBean.getOrderStateDesc(ORDER_STATES[i]);
		}
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_item, labels);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner stateSp = (Spinner) v.findViewById(R.id.myself_order_state_sp);
		stateSp.setAdapter(stateAdapter);
		stateSp.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also calls onItemSelected for its initial selection, position 0,
				// which is ORDER_STATE_ALL. Because orderState starts with that value, the first
				// callback sends no request.
				if (ORDER_STATES[position] != orderState) {
					orderState = ORDER_STATES[position];
					loadOrders(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.myself_login_btn:
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("loginType", "fromMyselfFragment");
					startActivity(intent);
					break;
				case R.id.myself_integral_detail_btn:
					startActivity(new Intent(mActivity, IntegralDetailActivity.class));
					break;
				case R.id.myself_contact_btn:
					startActivity(new Intent(mActivity, ContactAddressManagerActivity.class));
					break;
				case R.id.myself_gift_all_btn:
					openGiftOrders(GiftOrderListActivity.STATE_ALL);
					break;
				case R.id.myself_gift_notcom_btn:
					openGiftOrders(GiftOrderListActivity.STATE_NOT_COMPLETE);
					break;
				case R.id.myself_gift_fin_btn:
					openGiftOrders(GiftOrderListActivity.STATE_FINSHED);
					break;
				case R.id.myself_order_more_btn:
					// Requests the next page; refresh then appends to the list because pageIndex
					// is above 1.
					loadOrders(pageIndex + 1);
					break;
				case R.id.myself_logout_btn:
					// Logout clears the in-memory user and the stored last user id.
					// showUser(false) then switches to the login panel and resets shownUserId and
					// cardLevel.
					Utility.currentUser = null;
					MyPreferencesManager.setLastUserId(mActivity, null);
					showUser(false);
					break;
				}
			}
		};
		int[] ids = { R.id.myself_login_btn, R.id.myself_integral_detail_btn, R.id.myself_contact_btn,
				R.id.myself_gift_all_btn, R.id.myself_gift_notcom_btn, R.id.myself_gift_fin_btn,
				R.id.myself_order_more_btn, R.id.myself_logout_btn };
		// Every id in this array must exist in the layout, since the result of findViewById is
		// used without a check.
		for (int id : ids) {
			v.findViewById(id).setOnClickListener(click);
		}
	}

	private void openGiftOrders(String orderState) {
		Intent intent = new Intent(mActivity, GiftOrderListActivity.class);
		intent.putExtra("orderState", orderState);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs while the fragment is hidden behind another tab, and this check skips
		// it then. reload is false, so requests go out only if a different user is now logged in,
		// for example after returning from LoginActivity.
		if (!isHidden()) {
			showUser(false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Showing the tab again always refetches the card and the first order page.
			showUser(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 订单详情: 16 已取消, 17 申请退货, 18 已支付
		if (resultCode == 16 || resultCode == 17 || resultCode == 18) {
			loadOrders(1);
		}
	}

	private void showUser(boolean reload) {
		User user = Utility.currentUser;
		loginLin.setVisibility(user == null ? View.VISIBLE : View.GONE);
		userSv.setVisibility(user == null ? View.GONE : View.VISIBLE);
		if (user == null) {
			shownUserId = null;
			cardLevel = null;
			return;
		}
		nicknameTV.setText(user.getUserNickName());
		integralTV.setText("积分：" + user.getIntegral());
		// Reload when asked, or when the logged-in user differs from the one shown. For the same
		// user with reload false, only the name and points are refreshed, from memory.
		if (reload || !user.getUserId().equals(shownUserId)) {
			// The old card text is cleared only for a new user, so a refetch for the same user
			// keeps the previous card visible until the answer arrives.
			if (!user.getUserId().equals(shownUserId)) {
				cardTV.setText("");
			}
			shownUserId = user.getUserId();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", user.getUserId());
			GetDataService.addActivity(this);
			GetDataService.newTask(new Task(11, params));
			loadOrders(1);
		}
	}

	private void loadOrders(int page) {
		pageIndex = page;
		// The dialog opened here is closed in refresh when the task 10 answer arrives.
		Utility.showProgressDialog(mActivity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("status", String.valueOf(orderState));
		GetDataService.addActivity(this);
		GetDataService.newTask(new Task(10, params));
	}

	@Override
	public void refresh(Object... param) {
		int taskId = (Integer) param[0];
		int flag = (Integer) param[2];
		// Card answer. On success the card is cached through updateMyCard and its level is
		// remembered. On failure the name is read from the database using the remembered level. If
		// no level was fetched for this user, the text is left unchanged.
		if (taskId == 11) {
			DatabaseHelper db = new DatabaseHelper(mActivity);
			if (flag == 0) {
				MyMembershipcardBean card = ((MyCardInfoParser) param[1]).getMyCard();
				cardLevel = String.valueOf(card.getCardLevel());
				db.updateMyCard(card.getCardLevel(), card.getCardName(), card.getPicUrl(), card.getImgDate(),
						card.getCardInfo(), card.getTopLevel());
				cardTV.setText("会员卡：" + card.getCardName() + "  卡号：" + card.getCardNumber());
			} else if (cardLevel != null) {
				cardTV.setText("会员卡：" + db.getMyCardInfo(cardLevel).getCardName());
			}
		} else if (taskId == 10) {
			Utility.closeProgressDialog();
			// Page 1 replaces the list and later pages append. The clear runs even when the
			// request failed, so a failed first page leaves the list empty and the empty view
			// shows.
			if (pageIndex == 1) {
				orders.clear();
				orderRows.clear();
			}
			// Hidden first, and shown again only when a successful page says more orders exist.
			moreBtn.setVisibility(View.GONE);
			if (flag == 0) {
				OrderListParser parser = (OrderListParser) param[1];
				for (OrderListItemBean order : parser.getList()) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("id", "订单号：" + order.getOrder_id());
					row.put("state", OrderListItemBean.getOrderStateDesc(order.getState()));
					row.put("date", order.getOrderDate() + " " + order.getOrderTime());
					row.put("price", "￥" + order.getOrderPrice());
					orders.add(order);
					orderRows.add(row);
				}
				if (parser.isHasMore()) {
					moreBtn.setVisibility(View.VISIBLE);
				}
			} else if (flag == 3) {
				Utility.showToast(mActivity, ApiErorrManager.getMsg(3));
			}
			orderAdapter.notifyDataSetChanged();
		}
	}
}
