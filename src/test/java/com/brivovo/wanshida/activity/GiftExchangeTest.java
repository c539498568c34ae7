/*
 * Drives the gift flows through the app's own screens under Robolectric: searching gifts, placing
 * an exchange, refusing one beyond the balance, binding a Woo account and swapping points. Each
 * test reaches a screen the way a user would, by clicking from the main screen's gift tab or from
 * a gift's detail. It then checks the outcome in three places: the toast or the next started
 * intent, the rows in the server object's tables, and the logged-in user held in
 * Utility.currentUser. The private helpers fill and submit the forms, so every test books a gift
 * and enters credentials the same way.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.storage.DatabaseHelper;

/** Gifts: search, exchange, Woo binding and points swap, each from the screen that opens it. */
public class GiftExchangeTest extends ShopTestBase {

	@Test
	public void giftSearchFindsGiftsAndOpensOneOrSaysNone() throws Exception {
		Activity search = open(giftTab(), R.id.gift_right_btn, GiftSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.gift_search_listview);
		((EditText) search.findViewById(R.id.gift_search_keyword)).setText("代金券");
		search.findViewById(R.id.gift_search_btn).performClick();
		// The count includes the list's header and footer, so a count above 2 means the results
		// have arrived.
		waitFor(() -> list.getCount() > 2);
		// The wrapped adapter leaves out the header and footer, so this counts only the gifts: two
		// of them match the keyword.
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// Position 1 is the first gift row, just below the header at position 0, and it is gift
		// 201.
		list.performItemClick(null, 1, 1);
		Intent detail = next(GiftDetailActivity.class);
		assertEquals(201, detail.getIntExtra("giftId", -1));
		assertEquals(0, detail.getIntExtra("giftType", -1));

		((EditText) search.findViewById(R.id.gift_search_keyword)).setText("没有这种礼品");
		// A keyword with no match gives a toast and empties the previous results rather than
		// leaving them shown.
		assertEquals("没有找到相关礼品", toastAfter(search, R.id.gift_search_btn));
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void exchangePlacedPointsDeductedAndOrderListOpens() throws Exception {
		login(null);
		// Gift 204 costs 800 points each, so two of them cost 1600.
		Activity book = book(204, 0, "骨瓷餐盘", "2");
		deliverTo(book);
		// Submitting with the delivery details filled in succeeds and closes the booking screen.
		assertEquals("兑换成功", toastAfter(book, R.id.gift_book_submit));
		assertTrue(book.isFinishing());

		assertEquals(GiftOrderListActivity.STATE_NOT_COMPLETE,
				next(GiftOrderListActivity.class).getStringExtra("orderState"));
		JSONArray orders = server.table("giftOrders");
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		assertEquals("204", order.getString("giftID"));
		assertEquals("800", order.getString("credits"));
		assertEquals("1600", order.getString("totalScore"));
		assertEquals("2", order.getString("typeOfSend"));
		assertEquals("天钥桥路100号", order.getString("address"));
		// The starting balance of 5000 drops by 1600 to 3400, both on the server and in the
		// in-memory user.
		assertEquals(3400, server.table("users").getJSONObject(0).getInt("integral"));
		assertEquals(3400, Utility.currentUser.getIntegral());

		// a union gift, picked up at a branch: the list opens on 全部, where its order shows
		book = book(401, 2, "哇点甜品券", "1");
		book.findViewById(R.id.gift_book_branch).performClick();
		// Hands the booking screen the branch picker's result as if branch 1 had been chosen
		// there.
		shadowOf(book).receiveResult(next(MenuFilialeInfoActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID, "1"));
		assertEquals("兑换成功", toastAfter(book, R.id.gift_book_submit));
		ListView list = (ListView) start(next(GiftOrderListActivity.class)).findViewById(R.id.gift_order_listview);
		waitFor(() -> list.getCount() == 5 + 2); // the 3 seed orders and the 2 new ones
		// Position 5 is the last of the five order rows after the header, which is the union gift
		// just booked.
		list.performItemClick(null, 5, 0);
		String shown = text(shadowOf(app).getLatestPopupWindow().getContentView());
		assertTrue(shown, shown.contains("哇点甜品券"));
	}

	@Test
	public void exchangeAboveBalanceIsRefusedAndNotSent() throws Exception {
		login(null);
		// what GiftDetailActivity sends for 4 x 1500 points
		Intent i = new Intent().putExtra("giftID", 205).putExtra("giftType", 0).putExtra("giftName", "可爱牛玩偶")
				.putExtra("giftIntegral", "1500积分").putExtra("giftCount", "4").putExtra("totalPrice", "6000积分")
				.putExtra("sendType", "配送方式：商家配送");
		// Builds the booking screen directly from the detail's extras, because the detail itself
		// refuses this count before it would open the booking.
		Activity book = Robolectric.buildActivity(GiftBookActivity.class, i).setup().get();
		deliverTo(book);
		// 6000 points against a balance of 5000 is refused on the booking screen as well.
		assertEquals("您的积分不足，无法兑换该礼品", toastAfter(book, R.id.gift_book_submit));
		// Waits with no condition, which gives any request time to reach the server before the
		// checks below.
		waitFor(null);
		assertFalse(book.isFinishing());
		// The table still holds only the three seed orders, the fifth gift's stock stays at 5 and
		// the balance stays at 5000.
		assertEquals(3, server.table("giftOrders").length());
		assertEquals("5", server.table("gifts").getJSONObject(4).getString("stock"));
		assertEquals(5000, Utility.currentUser.getIntegral());
	}

	@Test
	public void bindingWooAccountBindsUserAndStoresIt() throws Exception {
		login(null);
		Activity bind = open(giftTab(), R.id.gift_fragment_login, BindWooAccountActivity.class);
		// A wrong password is refused and leaves the user unbound.
		assertEquals("哇点账号或密码错误", bindWoo(bind, "woo001", "654321"));
		assertFalse(Utility.currentUser.isBindWoo());

		assertEquals("绑定成功", bindWoo(bind, "woo001", "123456"));
		assertTrue(bind.isFinishing());
		assertTrue(Utility.currentUser.isBindWoo());
		assertEquals(300, Utility.currentUser.getWooIntegral());
		// The binding is recorded in three places: on the server, in the in-memory user, and in
		// the local userinfo table for user 1001.
		assertEquals(1, server.table("users").getJSONObject(0).getInt("bindWoo"));
		SQLiteDatabase db = new DatabaseHelper(bind).getWritableDatabase();
		Cursor c = db.rawQuery("select bindwoo, woousername from userinfo where userid=?", new String[] { "1001" });
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		assertEquals("woo001", c.getString(1));
		db.close();
	}

	@Test
	public void swapUpdatesBothBalancesAndRefusesAboveBalance() throws Exception {
		// This is the second seed user, so the server row checked below is at index 1.
		login(null, "13900000000");// bound, 800 points, 120 Woo points
		Activity swap = open(giftTab(), R.id.gift_fragment_login, CreditSwapsActivity.class);
		assertEquals("兑换比例：10积分 = 1哇点", textOf(swap, R.id.credit_swaps_rate));
		// At 10 points per Woo point, 900 points exceed the 800 held, so the swap is refused and
		// the server is left unchanged.
		assertEquals("您的积分不足", swap(swap, "900"));
		assertEquals(800, server.table("users").getJSONObject(1).getInt("integral"));

		// 100 points become 10 Woo points: 800 - 100 = 700 and 120 + 10 = 130.
		assertEquals("互换成功", swap(swap, "100"));
		assertTrue(swap.isFinishing());
		JSONObject user = server.table("users").getJSONObject(1);
		assertEquals(700, user.getInt("integral"));
		assertEquals(130, user.getInt("wooIntegral"));
		assertEquals(700, Utility.currentUser.getIntegral());
		assertEquals(130, Utility.currentUser.getWooIntegral());
	}

	/** GiftBookActivity as the gift's detail opens it for the count, once the detail has loaded. */
	private Activity book(int giftId, int giftType, String name, String count) throws Exception {
		Intent i = new Intent().putExtra("giftId", giftId).putExtra("giftType", giftType);
		Activity detail = Robolectric.buildActivity(GiftDetailActivity.class, i).setup().get();
		// Waits for the detail's name to load, since the count field and the button act on the
		// loaded gift.
		waitFor(() -> textOf(detail, R.id.gift_detail_giftname).equals(name));
		((EditText) detail.findViewById(R.id.gift_detail_count)).setText(count);
		detail.findViewById(R.id.gift_detail_ok).performClick();
		// The detail only starts the booking screen, so the booking is built here from the intent
		// that the click produced.
		return Robolectric.buildActivity(GiftBookActivity.class, next(GiftBookActivity.class)).setup().get();
	}

	private void deliverTo(Activity book) {
		((EditText) book.findViewById(R.id.gift_book_name)).setText("小牛");
		((EditText) book.findViewById(R.id.gift_book_phone)).setText("13800000000");
		((EditText) book.findViewById(R.id.gift_book_address)).setText("天钥桥路100号");
	}

	private String bindWoo(Activity bind, String account, String password) throws Exception {
		((EditText) bind.findViewById(R.id.bind_woo_account)).setText(account);
		((EditText) bind.findViewById(R.id.bind_woo_password)).setText(password);
		return toastAfter(bind, R.id.bind_woo_submit);
	}

	private String swap(Activity swap, String amount) throws Exception {
		((EditText) swap.findViewById(R.id.credit_swaps_amount)).setText(amount);
		return toastAfter(swap, R.id.credit_swaps_submit);
	}

	/** The main screen on its gift tab, its work done. */
	private Activity giftTab() throws Exception {
		Activity main = mainOnTab(4);
		// Clicking the gift tag shows the gift part of the main screen, whose buttons open search,
		// binding and swap.
		main.findViewById(R.id.tv_tag_gift).performClick();
		return main;
	}
}
