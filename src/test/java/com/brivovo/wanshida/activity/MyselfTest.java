/*
 * Walks the account tab's order list to an order's detail, cancels the order there and checks that
 * the list reflects it. It also picks a contact into checkout. Each follow-up screen is built from
 * the intent the previous one started, and its result is handed back with receiveResult, so the
 * test controls the order of these steps. List rows are read straight from adapters whose items
 * are maps of display strings.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.ShopcartContent;

/** The account tab's orders (detail, cancel) and the contact picker of the checkout. */
public class MyselfTest extends ShopTestBase {

	private static String row(ListView lv, int position, String key) {
		// Adapter items are maps, and the value under the key is returned as its string form; a
		// missing key throws a NullPointerException.
		return ((Map<?, ?>) lv.getAdapter().getItem(position)).get(key).toString();
	}

	@Test
	public void myOrderToDetailToCancel() throws Exception {
		login(null);
		Activity main = mainOnTab(2);
		ListView lv = (ListView) main.findViewById(R.id.myself_order_lv);
		// The logged-in user has four orders, and the one at index 3 is unpaid.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals("订单号：20240501001", row(lv, 3, "id"));
		assertEquals("未支付", row(lv, 3, "state"));

		lv.performItemClick(null, 3, 3);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("20240501001", intent.getStringExtra("orderId"));
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.order_details_state)).getText().length() > 0);
		detail.findViewById(R.id.topbar_right_btn).performClick();
		// Confirming the dialog cancels the order: the server status becomes 6 and the detail
		// finishes with result code 16.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals(6, server.table("orders").getJSONObject(0).getInt("status"));
		assertEquals(16, shadowOf(detail).getResultCode());

		// Delivering result 16 to the main screen makes it reload, so row 3 turns to 已取消.
		shadowOf(main).receiveResult(intent, 16, null);
		waitFor(() -> row(lv, 3, "state").equals("已取消"));
		// the state filter asks for the cancelled ones only
		((Spinner) main.findViewById(R.id.myself_order_state_sp)).setSelection(6);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("订单号：20240501001", row(lv, 0, "id"));
	}

	@Test
	public void contactPickedIntoPayoff() throws Exception {
		login(null);
		Intent intent = new Intent(app, PayoffActivity.class);
		// A cart with id 101-1 and no products is enough for the checkout screen to open and load
		// the default contact.
		intent.putExtra("cart2diinner", new ShopcartContent("101-1", new ArrayList<ShopCartProductBean>()));
		Activity payoff = Robolectric.buildActivity(PayoffActivity.class, intent).setup().get();
		TextView name = (TextView) payoff.findViewById(R.id.tv_payoff_receive_contact_name);
		waitFor(() -> "小牛".equals(name.getText().toString())); // the default contact

		payoff.findViewById(R.id.rl_payoff_body_contact).performClick();
		Intent pick = shadowOf(payoff).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(ContactAddressManagerActivity.class, pick).setup().get();
		ListView lv = (ListView) picker.findViewById(R.id.contact_address_lv);
		waitFor(() -> lv.getAdapter() != null);
		// The picker lists only the two contacts, with the current one marked on row 0.
		assertEquals(2, lv.getAdapter().getCount()); // contacts only
		assertEquals("当前", row(lv, 0, "mark"));
		assertEquals("牛妈妈  13800000001", row(lv, 1, "text"));
		// Picking the second contact finishes the picker with that contact as the result.
		lv.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());

		shadowOf(payoff).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("牛妈妈", name.getText().toString());
		assertEquals("13800000001",
				textOf(payoff, R.id.tv_payoff_receive_contact_phone));
		// Besides the shown name and phone, the picked contact's value 2 is kept as the name
		// view's tag.
		assertEquals("2", name.getTag());
	}
}
