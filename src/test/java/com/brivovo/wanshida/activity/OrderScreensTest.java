/*
 * Opens single orders by id, as the account tab's list does, and checks what the detail screen
 * shows and offers for an unpaid order and for a delivered one. It then checks the maintenance
 * screen. The server's order rows are changed during a test to steer which outcome a cancel gets.
 * The confirm helper clicks the sure button on the latest dialog, which a cancel or a call request
 * opens before it acts.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.Utility;

public class OrderScreensTest extends ScreenTestBase {

	/** The order as MyselfFragment's order list opens it, once shown. */
	private OrderDetailActivity order(String orderId) throws Exception {
		OrderDetailActivity a = start(new Intent(app, OrderDetailActivity.class).putExtra("orderId", orderId));
		waitFor(() -> text(a, R.id.order_details_order_id).contains(orderId));
		return a;
	}

	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
	}

	@Test
	public void unpaidOrderShownPaidUnsuccessfullyAndCancelled() throws Exception {
		login(null);
		OrderDetailActivity a = order("20240501001");
		String shown = text(a, android.R.id.content);
		// The contact phone is masked, and an order with no delivery shows no address line.
		assertTrue(shown, shown.contains("草莓奶油蛋糕") && shown.contains("联系方式：138****0000")
				&& shown.contains("￥168.00") && !shown.contains("配送地址"));

		// the payment stand-in answers unpaid: the order is not reported paid
		a.findViewById(R.id.order_details_pay).performClick();
		waitFor(null);
		// Paying finishes without success, so the result stays RESULT_CANCELED and the order is
		// not reported paid.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

		assertEquals("取消订单\n", text(a, R.id.topbar_right_btn));
		// Status 3 makes the server refuse the cancel, which gives a failure toast while the
		// screen stays open.
		server.table("orders").getJSONObject(0).put("status", 3); // meanwhile finished at the shop
		a.findViewById(R.id.topbar_right_btn).performClick();
		confirm();
		waitFor(() -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// Back at status 1 the cancel goes through, giving result 16 and status 6 on the server.
		server.table("orders").getJSONObject(0).put("status", 1);
		a.findViewById(R.id.topbar_right_btn).performClick();
		confirm();
		waitFor(() -> a.isFinishing());
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(16, shadowOf(a).getResultCode());
		assertEquals(6, server.table("orders").getJSONObject(0).getInt("status"));
	}

	@Test
	public void deliveredOrderOpensMessagesAndDials() throws Exception {
		login(null);
		OrderDetailActivity a = order("20240502002");
		String shown = text(a, android.R.id.content);
		// The address line joins province, city, district and street.
		assertTrue(shown, shown.contains("配送地址：上海市上海市徐汇区天钥桥路100号") && shown.contains("少放糖")
				&& shown.contains("￥121.00"));
		// paid by WeChat and returns not allowed by the shop (can_return unset): neither pay nor return
		assertEquals(View.GONE, a.findViewById(R.id.order_details_pay).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.topbar_right_btn).getVisibility());

		a.findViewById(R.id.rl_remark_line).performClick();
		OrderDetailMessagesActivity m = start(shadowOf(a).getNextStartedActivity());
		ListView lv = (ListView) m.findViewById(R.id.lv_list);
		// The order has two messages, and the second one is from the shop about delivery.
		waitFor(() -> lv.getCount() == 2);
		shown = text(lv.getAdapter().getView(1, null, lv));
		assertTrue(shown, shown.contains("已安排配送") && shown.contains("商家"));
		// An order without messages shows the empty view's text.
		OrderDetailMessagesActivity none = start(OrderDetailMessagesActivity.newIntent(a, "20240501001"));
		waitFor(() -> text(none, R.id.order_whole_view).contains("暂无数据"));

		a.findViewById(R.id.rl_linkshop).performClick();
		// The call needs confirming before the dialer opens with the shop's number.
		confirm();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-8888", dial.getDataString());
	}

	@Test
	public void maintainScreenShownAndBackLeaves() throws Exception {
		// The flag is set beforehand so the test can see the back press reset it.
		Utility.giftFragmentHasCreated = true;
		// as AppStartActivity opens it when the shop reports maintenance
		Activity a = start(new Intent(app, MaintainActivity.class));
		assertTrue(texts(a).contains("系统维护中"));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Leaving the maintenance screen clears the flag.
		assertFalse(Utility.giftFragmentHasCreated);
	}
}
