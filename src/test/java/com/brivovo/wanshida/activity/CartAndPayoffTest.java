/*
 * Tests the cart, favourites and payoff screens against the test server. Products are first added
 * through onProducts. The server's product records are then edited, and the tests check that the
 * screens reload prices, names and on-sale state from them. Edits and deletions must persist
 * through DatabaseHelper. A checkout made while logged out passes through LoginActivity before
 * PayoffActivity. The payoff screen must show the options in the shop's config, reject incomplete
 * choices with toasts, and submit an order that lands in the server's orders table. cart() and
 * cartRow() locate the cart screen and its rows, and the tests read all screens through their
 * shown texts.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.ShopcartContent;
import com.brivovo.wanshida.storage.DatabaseHelper;

public class CartAndPayoffTest extends ScreenTestBase {

	/** The cart as MenuFragment and ProductDetailActivity open it, once its rows are shown. */
	private ShopcartScrollActivity cart(int rows) throws Exception {
		// Starts the cart as an explicit intent and waits until the row container holds exactly
		// the expected number of rows, because rows appear only after the server sync.
		ShopcartScrollActivity a = start(new Intent(app, ShopcartScrollActivity.class));
		ViewGroup lin = (ViewGroup) a.findViewById(R.id.shopcart_scroll_lin);
		waitFor(() -> lin.getChildCount() == rows);
		return a;
	}

	private static View cartRow(Activity cart, String title) {
		ViewGroup lin = (ViewGroup) cart.findViewById(R.id.shopcart_scroll_lin);
		// Loops until a row's text contains the title, so the title must be on one of the shown
		// rows.
		for (int i = 0;; i++) {
			if (text(lin.getChildAt(i)).contains(title)) {
				return lin.getChildAt(i);
			}
		}
	}

	@Test
	public void cartSyncsEditsDeletesAndChecksOutBehindLogin() throws Exception {
		onProducts(R.id.product_detail_addcart_btn, "101", "102", "103");
		// meanwhile the shop lowered one price and took one cake off sale
		server.find("products", "dishID", "101").put("dishPrice", "158.00").put("updateDate", "2024-06-01 10:00:00");
		// Setting state 0 takes product 102 off sale, so cart(2) below expects two rows, not
		// three.
		server.find("products", "dishID", "102").put("state", 0);
		ShopcartScrollActivity a = cart(2);
		String shown = text(a, R.id.shopcart_scroll_lin);
		assertTrue(shown, shown.contains("￥158.00") && shown.contains("芒果慕斯") && !shown.contains("巧克力"));

		((CheckBox) a.findViewById(R.id.shopcart_scroll_select_all)).setChecked(true);
		// With both rows selected, the total is 158.00 plus 58.00 for the mousse, which gives
		// 216.00.
		assertEquals("￥216.00\n", text(a, R.id.shopcart_scroll_total_price));
		a.findViewById(R.id.topbar_right_btn).performClick(); // 编辑
		View mousse = cartRow(a, "芒果慕斯");
		((EditText) mousse.findViewById(R.id.shopcart_scroll_item_count)).setText("2");
		// Setting the mousse count to 2 gives 158 + 2 × 58 = 274.00.
		assertEquals("￥274.00\n", text(a, R.id.shopcart_scroll_total_price));
		((CheckBox) mousse.findViewById(R.id.shopcart_scroll_item_select)).setChecked(false);
		// Unchecking any single row must also clear the select-all box.
		assertFalse(((CheckBox) a.findViewById(R.id.shopcart_scroll_select_all)).isChecked());
		// In edit mode the left button deletes the rows still selected, which leaves only the
		// strawberry cake to go.
		a.findViewById(R.id.topbar_left_btn).performClick(); // 删除 the selected cake
		shown = text(a, R.id.shopcart_scroll_lin);
		assertTrue(shown, shown.contains("芒果慕斯") && !shown.contains("草莓"));
		a.findViewById(R.id.topbar_right_btn).performClick(); // 完成
		a.findViewById(R.id.shopcart_scroll_ok).performClick();
		// With no row selected, checkout stops at this toast.
		assertEquals("您还没有选择任何商品哦", ShadowToast.getTextOfLatestToast());
		// The saved cart must hold only the mousse with its edited count of 2, so edits are
		// written to the database and not just shown.
		List<ShopCartProductBean> saved = new DatabaseHelper(app).getShopcartContent();
		assertEquals(1, saved.size());
		assertEquals(2, saved.get(0).getCount());

		((CheckBox) a.findViewById(R.id.shopcart_scroll_select_all)).setChecked(true);
		// The user is logged out, so checkout first starts LoginActivity for a result.
		a.findViewById(R.id.shopcart_scroll_ok).performClick();
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		login(login);
		// Returning RESULT_OK from login lets the cart go on and start PayoffActivity.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		Intent payoff = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PayoffActivity.class.getName(), payoff.getComponent().getClassName());
		// The one remaining item, product 103 with count 2, is expected as "103-2", in the same
		// pattern as "101-1" for one of product 101.
		assertEquals("103-2", ((ShopcartContent) payoff.getSerializableExtra("cart2diinner")).getDishUrl());
	}

	@Test
	public void favouritesSyncWithTheShopAndLongPressDeletes() throws Exception {
		onProducts(R.id.product_detail_collect_btn, "101", "104", "105");
		// The name change comes with a new updateDate so that the favourites list picks it up, and
		// product 105 going off sale leaves two entries.
		server.find("products", "dishID", "101").put("dishName", "草莓蛋糕(新)").put("updateDate", "2024-06-01 10:00:00");
		server.find("products", "dishID", "105").put("state", 0);
		// as MenuFragment's favourites entry opens it
		MenuCollectActivity a = start(new Intent(app, MenuCollectActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.menu_collect_listview);
		waitFor(() -> lv.getCount() == 2);
		// Rows are built through the adapter, so their texts can be read whether or not the
		// ListView has laid them out.
		String shown = text(lv.getAdapter().getView(0, null, lv)) + text(lv.getAdapter().getView(1, null, lv));
		assertTrue(shown, shown.contains("草莓蛋糕(新)") && shown.contains("提拉米苏"));
		// Long-presses position 1 and then position 0, confirming each with dialog_sure; the count
		// must fall to 1 and then to 0.
		for (int left = 1; left >= 0; left--) {
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, left, left);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
			assertEquals(left, lv.getCount());
		}
		assertTrue(text(a, R.id.menu_collect_container).contains("您还没有收藏任何商品"));
		// The deletions must also remove the favourites from the database.
		assertTrue(new DatabaseHelper(app).getMyCollectionContent().isEmpty());
	}

	@Test
	public void payoffFollowsConfigChecksChoicesAndSubmitsDelivery() throws Exception {
		onProducts(R.id.product_detail_addcart_btn, "101", "103");
		login(null);
		ShopcartScrollActivity c = cart(2);
		((CheckBox) c.findViewById(R.id.shopcart_scroll_select_all)).setChecked(true);
		c.findViewById(R.id.shopcart_scroll_ok).performClick();
		PayoffActivity p = start(shadowOf(c).getNextStartedActivityForResult().intent);
		// The default contact name appears once the payoff data has loaded.
		waitFor(() -> text(p, R.id.tv_payoff_receive_contact_name).equals("小牛\n"));
		// The latest dialog must no longer be showing, which means the loading dialog was closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the shop's config: app and WeChat pay, no web pay, delivery for 5.00 with pay on delivery
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_paytype_client).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_paytype_wechat).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.rl_paytype_wap).getVisibility());
		assertEquals("运费：￥5.00\n", text(p, R.id.tv_shop_delivery_price));
		p.findViewById(R.id.btn_payoff_ok).performClick();
		// Submitting before a consumption type is chosen is rejected with this toast.
		assertEquals("请选择消费方式", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.rl_delivery_address).performClick();
		// The delivery address can be picked only after delivery is chosen.
		assertEquals("请先选择送货上门", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.rl_com_resume).performClick();
		assertTrue(((RadioButton) p.findViewById(R.id.rb_comepay)).isChecked());
		// Eating in shows the goods alone: 168.00 for product 101 plus 58.00 for product 103 gives
		// 226.00.
		assertEquals("￥226.00\n", text(p, R.id.tv_tot));
		p.findViewById(R.id.tv_shop_delivery).performClick();
		assertEquals(View.GONE, p.findViewById(R.id.rl_paytype_compay).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_paytype_deliver_pay).getVisibility());
		// Delivery swaps the eat-in payment row for pay on delivery and adds the 5.00 fee: 226.00
		// + 5.00 = 231.00.
		assertEquals("￥231.00\n", text(p, R.id.tv_tot));
		p.findViewById(R.id.btn_payoff_ok).performClick();
		// Submitting still fails until a branch is picked.
		assertEquals("分店还没选", ShadowToast.getTextOfLatestToast());

		p.findViewById(R.id.tv_payoff_shop_input).performClick();
		waitFor(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
		// pick opens the started picker and chooses a row; the first branch's name is kept to
		// check against the result screen.
		pick(p, R.id.filiale_listview, 0);
		String branch = text(p, R.id.tv_payoff_shop_input).trim();
		p.findViewById(R.id.rl_payoff_body_contact).performClick();
		// The second entry in the address list supplies both the contact and the delivery address,
		// so the name becomes 牛妈妈.
		pick(p, R.id.contact_address_lv, 1);
		p.findViewById(R.id.rl_delivery_address).performClick();
		pick(p, R.id.contact_address_lv, 1);
		assertEquals("牛妈妈\n", text(p, R.id.tv_payoff_receive_contact_name));
		p.findViewById(R.id.rl_paytype_deliver_pay).performClick();
		p.findViewById(R.id.btn_payoff_ok).performClick();
		// The screen finishes only after the server accepts the order.
		waitFor(() -> p.isFinishing());

		JSONArray orders = server.table("orders");
		// The newest order is the last row of the server's orders table.
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		assertEquals("牛妈妈", order.getString("contactName"));
		assertEquals("上海市上海市浦东新区世纪大道200号", order.getString("sendAddress"));
		assertEquals(0, order.getInt("consumeType"));
		// 4 is the payment value the test expects after choosing pay on delivery.
		assertEquals(4, order.getInt("payment"));
		assertEquals("231.00", order.getString("orderPrice"));
		assertEquals(2, order.getJSONArray("goods").length());
		// The result screen's extras must match the stored order, including the branch name shown
		// earlier on the payoff screen.
		Intent result = shadowOf(p).getNextStartedActivity();
		assertEquals(PayoffOrderResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(order.getString("orderID"), result.getStringExtra("order_no"));
		assertEquals("￥231.00", result.getStringExtra("pay_price"));
		assertEquals(4, result.getIntExtra("pay_type", 0));
		assertEquals(0, result.getIntExtra("consumeType", 1));
		assertEquals("牛妈妈", result.getStringExtra("name"));
		assertEquals(order.getString("shopName"), result.getStringExtra("branchName"));
		assertEquals(branch, result.getStringExtra("branchName"));
		// A successful order empties the saved cart.
		assertTrue(new DatabaseHelper(app).getShopcartContent().isEmpty());
	}
}
