/*
 * Lists the user's contacts and delivery addresses from background task 39 and, in a picking mode,
 * returns the tapped one to the caller. onCreate reads the two mode flags and the current id,
 * registers with GetDataService and queues the task. refresh fills the lists and builds one list
 * with contacts first and addresses after, marking the row whose id equals the current id. choose
 * maps a row position back to that order and returns its fields with RESULT_OK.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.ContactAddressBean;
import com.brivovo.wanshida.model.ContactPersonBean;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人和收货地址. 带KEY_ONLY_CONTACT时选联系人 (返回name/phone/id), 带KEY_ONLY_ADDRESS时选地址
 * (返回addr/id); 都不带时只列出两者.
 */
public class ContactAddressManagerActivity extends BaseActivity implements Refreshable {
	public static final String KEY_ONLY_CONTACT = "onlyContact";
	public static final String KEY_CURRENT_CONTACT_ID = "currentContactId";
	public static final String KEY_ONLY_ADDRESS = "onlyAddress";
	public static final String KEY_CURRENT_CONTACT_ADDR = "currentContactAddr";
	private boolean onlyContact, onlyAddress;
	private String currentId;
	private List<ContactPersonBean> contacts = new ArrayList<ContactPersonBean>();
	private List<ContactAddressBean> addresses = new ArrayList<ContactAddressBean>();
	private LinearLayout wholeLin;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_address_manager);
		onlyContact = getIntent().getBooleanExtra(KEY_ONLY_CONTACT, false);
		onlyAddress = getIntent().getBooleanExtra(KEY_ONLY_ADDRESS, false);
		// Only one current id is read: the contact id when picking contacts, otherwise the address
		// id, including in list-only mode.
		currentId = getIntent().getStringExtra(onlyContact ? KEY_CURRENT_CONTACT_ID : KEY_CURRENT_CONTACT_ADDR);

		((TextView) findViewById(R.id.topbar_title_tv)).setText(onlyContact ? "选择联系人"
				: onlyAddress ? "选择收货地址" : "联系人与地址");
		findViewById(R.id.topbar_left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wholeLin = (LinearLayout) findViewById(R.id.contact_address_whole);
		listView = (ListView) findViewById(R.id.contact_address_lv);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In list-only mode taps do nothing; choose runs only when a picking flag is set.
				if (onlyContact || onlyAddress) {
					choose(position);
				}
			}
		});

		Utility.showProgressDialog(this);
		// The activity registers with GetDataService and then queues task 39; refresh below
		// handles the result.
		GetDataService.addActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("isOnlyDefault", "0");
		GetDataService.newTask(new Task(39, params));
	}

	private static String getAddr(ContactAddressBean a) {
		// Joins province, city, district and street with no separators; the same text is shown in
		// the list and returned as addr.
		return a.getProvince() + a.getCity() + a.getDistrict() + a.getAddress();
	}

	private void choose(int position) {
		Intent data = new Intent();
		// Positions below contacts.size() are contacts and the rest are addresses offset by that
		// size; with 2 contacts, position 3 is addresses[1]. In address-only mode contacts stays
		// empty, so every position is an address.
		if (position < contacts.size()) {
			ContactPersonBean c = contacts.get(position);
			data.putExtra("name", c.getContactName());
			data.putExtra("phone", c.getContactPhone());
			data.putExtra("id", c.getContactID());
		} else {
			ContactAddressBean a = addresses.get(position - contacts.size());
			data.putExtra("addr", getAddr(a));
			data.putExtra("id", a.getAddressID());
		}
		setResult(RESULT_OK, data);
		finish();
	}

	private static Map<String, String> row(String text, String id, String currentId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", text);
		// Only a non-null id equal to currentId gets the marker text; with a null id the mark is
		// empty.
		map.put("mark", id != null && id.equals(currentId) ? "当前" : "");
		return map;
	}

	@Override
	public void refresh(Object... param) {
		// Results for any task other than 39 are ignored, and the dialog stays up for them.
		if ((Integer) param[0] != 39) {
			return;
		}
		Utility.closeProgressDialog();
		int flag = (Integer) param[2];
		// A non-zero flag hides the list and adds an ExceptionContentView instead: flag 1 passes
		// 0, and any other non-zero flag passes 1.
		if (flag != 0) {
			listView.setVisibility(View.GONE);
			wholeLin.addView(ExceptionContentView.exceptView(this, flag == 1 ? 0 : 1));
			return;
		}
		// The result array holds the contacts list at index 0 and the addresses list at index 1.
		Object[] objs = (Object[]) param[1];
		// Each picking mode leaves the other list empty, so rows and the positions used in choose
		// cover only the kind being picked.
		if (!onlyAddress) {
			contacts = (List<ContactPersonBean>) objs[0];
		}
		if (!onlyContact) {
			addresses = (List<ContactAddressBean>) objs[1];
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ContactPersonBean c : contacts) {
			rows.add(row(c.getContactName() + "  " + c.getContactPhone(), c.getContactID(), currentId));
		}
		for (ContactAddressBean a : addresses) {
			rows.add(row(getAddr(a), a.getAddressID(), currentId));
		}
		// The empty view appears when both lists are empty.
		listView.setEmptyView(findViewById(R.id.contact_address_empty_tv));
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.contact_address_item, new String[] { "text",
				"mark" }, new int[] { R.id.contact_address_item_tv, R.id.contact_address_item_mark_tv }));
	}
}
