/*
 * Drives checkout end to end against the test server, logged in as the seed account. One test goes
 * from product detail through the cart and payoff screens to an order in the server's orders
 * table, then checks the result screen and its links. The other opens a paid order's detail, files
 * a return through PayoffReturnActivity, and checks that the detail screen reloads with the return
 * state. Screens are built through Robolectric from the intents their callers started, and results
 * are passed back by hand.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.storage.MyPreferencesManager;

/** Checkout and orders: cart to order result and an unpaid payment; a return shown on the order. */
public class CheckoutTest extends ShopTestBase {

	@Test
	public void cartCheckoutOrderResultAndPayAnsweredUnpaid() throws Exception {
		login(null);
		// ProductDetailActivity reads the product from these two extras.
		Intent i = new Intent().putExtra("productId", 103).putExtra("product_title", "芒果慕斯");
		Activity product = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
		waitFor(null);
		product.findViewById(R.id.product_detail_addcart_btn).performClick();
		Activity cart = open(product, R.id.topbar_right_btn, ShopcartScrollActivity.class);
		((CheckBox) cart.findViewById(R.id.shopcart_scroll_select_all)).setChecked(true);
		Activity payoff = open(cart, R.id.shopcart_scroll_ok, PayoffActivity.class);
		// The contact phone equals the seed account once the payoff data has loaded.
		waitFor(() -> textOf(payoff, R.id.tv_payoff_receive_contact_phone).equals("13800000000"));
		// Eating in with app payment is chosen, so no delivery address is needed.
		payoff.findViewById(R.id.rl_com_resume).performClick();
		payoff.findViewById(R.id.rl_paytype_client).performClick();

		Activity items = open(payoff, R.id.rl_payoff_body0, PayoffOrderItemActivity.class);
		assertEquals(1, ((ListView) items.findViewById(R.id.payoff_order_item_listview)).getCount());
		// The single mousse at 58.00 makes up the whole total.
		assertEquals("合计：￥58.00", textOf(items, R.id.payoff_order_item_total));

		// The branch picker is not driven here; its result is faked with branch id "1" through
		// receiveResult.
		payoff.findViewById(R.id.tv_payoff_shop_input).performClick();
		waitFor(null);
		shadowOf(payoff).receiveResult(next(MenuFilialeInfoActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID, "1"));
		payoff.findViewById(R.id.btn_payoff_ok).performClick();
		waitFor(() -> payoff.isFinishing());

		JSONArray orders = server.table("orders");
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		assertEquals("1", order.getString("branchID"));
		// 1 is the payment value the test expects after choosing rl_paytype_client.
		assertEquals(1, order.getInt("payment"));
		assertEquals("103", order.getJSONArray("goods").getJSONObject(0).getString("dishID"));
		Intent result = next(PayoffOrderResultActivity.class);
		assertEquals(order.getString("orderID"), result.getStringExtra("order_no"));
		Activity done = Robolectric.buildActivity(PayoffOrderResultActivity.class, result).setup().get();
		// The result screen shows the name of branch 1.
		assertTrue(textOf(done, R.id.payoff_result_info).contains("可爱牛蛋糕(人民广场店)"));
		View pay = done.findViewById(R.id.payoff_result_pay);
		assertEquals(View.VISIBLE, pay.getVisibility());
		// Paying from the result screen must answer unpaid, and the state text changes to match.
		assertEquals("支付未完成，可在订单详情中继续支付", toastAfter(done, R.id.payoff_result_pay));
		assertEquals("订单尚未支付", textOf(done, R.id.payoff_result_state));
		assertEquals(1, order.getInt("status"));

		done.findViewById(R.id.payoff_result_order).performClick();
		// The order button passes the new order's id to OrderDetailActivity.
		assertEquals(order.getString("orderID"), next(OrderDetailActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void returnRequestedAndShownOnTheOrder() throws Exception {
		login(null);
		// AppStartActivity stores the shop's can_return at every start
		MyPreferencesManager.setCan_return(app, true);
		// the paid (WeChat) order, opened as the order list opens it
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("orderId", "20240502002")).setup();
		Activity detail = c.get();
		// The right button reads 申请退货 only once the order has loaded with returns allowed.
		waitFor(() -> textOf(detail, R.id.topbar_right_btn).equals("申请退货"));
		detail.findViewById(R.id.topbar_right_btn).performClick();
		Intent ret = next(PayoffReturnActivity.class);
		assertEquals("20240502002", ret.getStringExtra("order_id"));
		Activity apply = Robolectric.buildActivity(PayoffReturnActivity.class, ret).setup().get();
		((EditText) apply.findViewById(R.id.payoff_return_reason)).setText("蛋糕损坏");
		assertEquals("退货申请已提交", toastAfter(apply, R.id.payoff_return_submit));
		assertTrue(apply.isFinishing());
		// The return screen finishes with result code 1, and the server marks the order's status
		// 4.
		assertEquals(1, shadowOf(apply).getResultCode());
		assertEquals(4, server.table("orders").getJSONObject(1).getInt("status"));

		// Pausing, delivering result code 1 and resuming follows the order a returning activity
		// goes through, so the detail screen reloads and shows the new state.
		c.pause();
		shadowOf(detail).receiveResult(ret, 1, null);
		c.resume();
		waitFor(() -> textOf(detail, R.id.order_details_state).equals("待退款"));
		assertEquals(View.GONE, detail.findViewById(R.id.topbar_right_btn).getVisibility());
		// After the reload the detail screen sets its own result to 17 and hides the return
		// button.
		assertEquals(17, shadowOf(detail).getResultCode());
	}
}
