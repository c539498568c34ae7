/*
 * Builds a gift exchange order from the gift details in the launching intent and submits it. The
 * sendType text picks the mode once in onCreate. Self pickup shows a branch chooser that opens
 * MenuFilialeInfoActivity. Delivery shows the address fields, with buttons that open
 * ContactAddressManagerActivity to pick only a contact or only an address. onActivityResult fills
 * the form and keeps the chosen ids as view tags, so the next pick can mark them as current.
 * submit checks the form and the point balance, calls giftExchange, and on success stores the new
 * balance and opens GiftOrderListActivity.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.FilialeInfo;
import com.brivovo.wanshida.service.URLProcessor;

import org.json.JSONObject;

/**
 * 礼品兑换订单: 到店自提选分店, 商家配送填收货人、电话和地址, 提交到giftExchange
 */
public class GiftBookActivity extends BaseActivity {
	private final String TAG = GiftBookActivity.class.getSimpleName();
	/**
	 * Each picker screen gets its own request code so onActivityResult can tell the results apart.
	 */
	private final int REQUEST_CODE_FILIALE = 1;
	private final int REQUEST_CODE_CONTACT = 2;
	private final int REQUEST_CODE_ADDRESS = 3;

	private int giftID, giftType;
	private String giftCount, totalPrice, fromShopid;
	private boolean selfPick;// 到店自提
	/**
	 * Empty until a branch is picked; submit refuses self pickup while it is empty, and it is sent
	 * as branchID in either mode.
	 */
	private String branchId = "";
	private TextView branchTV;
	private EditText nameET, phoneET, addressET, remarkET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_book);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("兑换礼品");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		giftID = intent.getIntExtra("giftID", 0);
		giftType = intent.getIntExtra("giftType", 0);
		giftCount = intent.getStringExtra("giftCount");
		totalPrice = intent.getStringExtra("totalPrice");
		fromShopid = intent.getStringExtra("fromShopid");
		String sendType = intent.getStringExtra("sendType");
		// sendType must be in the intent; the mode depends only on whether it contains the
		// self-pickup phrase.
		selfPick = sendType.contains("到店自提");
		((TextView) findViewById(R.id.gift_book_info)).setText("礼品名称：" + intent.getStringExtra("giftName")
				+ "\n礼品积分：" + intent.getStringExtra("giftIntegral") + "\n兑换数量：" + giftCount
				+ "\n所需积分：" + totalPrice + "\n" + sendType);

		branchTV = (TextView) findViewById(R.id.gift_book_branch);
		nameET = (EditText) findViewById(R.id.gift_book_name);
		phoneET = (EditText) findViewById(R.id.gift_book_phone);
		addressET = (EditText) findViewById(R.id.gift_book_address);
		remarkET = (EditText) findViewById(R.id.gift_book_remark);
		if (selfPick) {
			branchTV.setVisibility(View.VISIBLE);
			branchTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(MenuFilialeInfoActivity.newIntent(GiftBookActivity.this, true, branchId),
							REQUEST_CODE_FILIALE);
				}
			});
		} else {
			findViewById(R.id.gift_book_delivery_lin).setVisibility(View.VISIBLE);
			findViewById(R.id.gift_book_choose_contact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(GiftBookActivity.this, ContactAddressManagerActivity.class);
					i.putExtra(ContactAddressManagerActivity.KEY_ONLY_CONTACT, true);
					// String.valueOf turns a missing tag into the text null rather than a null
					// reference.
					i.putExtra(ContactAddressManagerActivity.KEY_CURRENT_CONTACT_ID, String.valueOf(nameET.getTag()));
					startActivityForResult(i, REQUEST_CODE_CONTACT);
				}
			});
			findViewById(R.id.gift_book_choose_address).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(GiftBookActivity.this, ContactAddressManagerActivity.class);
					i.putExtra(ContactAddressManagerActivity.KEY_ONLY_ADDRESS, true);
					i.putExtra(ContactAddressManagerActivity.KEY_CURRENT_CONTACT_ADDR, String.valueOf(addressET.getTag()));
					startActivityForResult(i, REQUEST_CODE_ADDRESS);
				}
			});
		}

		findViewById(R.id.gift_book_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick that returns no data leaves the form unchanged.
		if (data == null) {
			return;
		}
		// Each branch also needs its expected extra, so a result without it changes nothing.
		if (requestCode == REQUEST_CODE_FILIALE && data.getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID) != null) {
			branchId = data.getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID);
			branchTV.setText("自提分店：" + getFilialeName(branchId));
		} else if (requestCode == REQUEST_CODE_CONTACT && data.getStringExtra("name") != null) {
			nameET.setText(data.getStringExtra("name"));
			phoneET.setText(data.getStringExtra("phone"));
			// The contact id is kept as the tag and passed as the current id on the next pick.
			nameET.setTag(data.getStringExtra("id"));
		} else if (requestCode == REQUEST_CODE_ADDRESS && data.getStringExtra("addr") != null) {
			addressET.setText(data.getStringExtra("addr"));
			addressET.setTag(data.getStringExtra("id"));
		}
	}

	private String getFilialeName(String id) {
		FilialeInfo info = GlobalData.findFiliale(id);
		// Falls back to the raw id when the branch is not in GlobalData.
		return info == null ? id : info.getName();
	}

	private void submit() {
		String name = nameET.getText().toString().trim();
		String phone = phoneET.getText().toString().trim();
		String address = addressET.getText().toString().trim();
		if (selfPick && TextUtils.isEmpty(branchId)) {
			Utility.showToast(this, "请选择自提分店");
			return;
		}
		if (!selfPick && (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address))) {
			Utility.showToast(this, "请填写收货人、联系电话和收货地址");
			return;
		}
		// totalPrice是"N积分"
		int total = Integer.parseInt(totalPrice.substring(0, totalPrice.length() - 2));
		// This balance check is local and runs before any request.
		if (Utility.currentUser.getIntegral() < total) {
			Utility.showToast(this, "您的积分不足，无法兑换该礼品");
			return;
		}
		Debug.v(TAG, "提交礼品订单: " + giftID + " x" + giftCount);
		// sendType is sent as 1 for self pickup and 2 for delivery. The name, phone and address
		// fields are sent even when empty, and a null fromShopid becomes an empty string.
		String url = URLProcessor.bulidUrl("giftExchange", "uid", Utility.currentUser.getUserId(),
				"giftID", String.valueOf(giftID), "giftType", String.valueOf(giftType), "count", giftCount,
				"sendType", selfPick ? "1" : "2", "branchID", branchId, "personName", name, "phone", phone,
				"address", address, "remark", remarkET.getText().toString().trim(),
				"fromShopid", fromShopid == null ? "" : fromShopid);
		Utility.showProgressDialog(this, "正在提交...");
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				Utility.closeProgressDialog();
				if (resultCode == 1 && result.contains("\"code\":100")) {
					try {
						// Only the merchant points balance is updated from the reply; a parsing
						// failure is just logged.
						Utility.currentUser.setIntegral(new JSONObject(result).getJSONObject("data").getInt("integral"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Utility.storeUserInfo(GiftBookActivity.this);
					Utility.showToast(GiftBookActivity.this, "兑换成功");
					Intent intent = new Intent(GiftBookActivity.this, GiftOrderListActivity.class);
					// 只有联盟礼品 (giftType 2, 传来的giftType是0) 带fromShopid, 它的订单只在"全部"里
					intent.putExtra("orderState", fromShopid != null ? GiftOrderListActivity.STATE_ALL
							: GiftOrderListActivity.STATE_NOT_COMPLETE);
					startActivity(intent);
					finish();
				} else {
					Utility.toastErrorMessage(result, GiftBookActivity.this);
				}
			}
		});
	}
}
