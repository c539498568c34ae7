/*
 * Checks the gift list, gift detail and gift order list screens one at a time. Each is started
 * with the intent extras its caller in the app would pass, and the test asserts on the rendered
 * text, the next started intent and toasts. The list and detail helpers start a screen and wait
 * until its first load is shown, so each assertion sees server data rather than an empty layout.
 * Where a case needs it, server state is changed beforehand: more pictures, extra orders, or
 * maintenance mode to make a load fail.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivovo.lovelycowcake.R;

public class GiftScreensTest extends ScreenTestBase {

	private GiftListActivity list(Intent intent, int rows) throws Exception {
		GiftListActivity a = start(intent);
		ListView lv = (ListView) a.findViewById(R.id.gift_list_listview);
		// The list counts a header and a footer besides the gift rows, so rows + 2 means the page
		// has loaded.
		waitFor(() -> lv.getCount() == rows + 2);
		return a;
	}

	@Test
	public void giftListShowsCategoryAndUnionGifts() throws Exception {
		// as a category of GiftFragment (GiftCategoryListViewAdapter) opens it
		Intent category = new Intent(app, GiftListActivity.class).putExtra("fromType", 1).putExtra("class1_id", "1")
				.putExtra("class2_id", "11").putExtra("categotyName", "代金券").putExtra("giftType", 0);
		GiftListActivity a = list(category, 2);
		String shown = text(a, android.R.id.content);
		assertTrue(shown, shown.contains("代金券") && shown.contains("10元代金券") && shown.contains("20元代金券"));
		((ListView) a.findViewById(R.id.gift_list_listview)).performItemClick(null, 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("giftId", 0));
		assertEquals(0, detail.getIntExtra("giftType", -1));

		// as GiftFragment's "see more" of the union gifts opens it
		a = list(new Intent(app, GiftListActivity.class).putExtra("fromType", 2).putExtra("giftType", 2), 2);
		shown = text(a, android.R.id.content);
		assertTrue(shown, shown.contains("联盟礼品") && shown.contains("哇点甜品券") && shown.contains("咖啡兑换券"));

		// a failed first page shows the empty view instead of the list
		server.maintenance = true;
		GiftListActivity failed = start(category);
		waitFor(() -> text(failed, R.id.gift_list_whole_view).contains("暂无礼品"));
	}

	private GiftDetailActivity detail(int giftId, int giftType) throws Exception {
		GiftDetailActivity a = start(new Intent(app, GiftDetailActivity.class).putExtra("giftId", giftId)
				.putExtra("giftType", giftType));
		// The stock label is filled only once the detail has loaded.
		waitFor(() -> text(a, R.id.gift_detail_stock).startsWith("库存："));
		return a;
	}

	@Test
	public void giftDetailShowsStockAndTotalAndChecksBeforeExchange() throws Exception {
		JSONArray pics = new JSONArray();
		for (int i = 1; i <= 8; i++) {
			pics.put(new JSONObject().put("img", "gift/205_" + i + ".png"));
		}
		// Gives gift 205 eight pictures so the pager has pages to move through.
		server.find("gifts", "giftID", "205").put("giftPic", pics);
		GiftDetailActivity a = detail(205, 0);
		// paging through its eight pictures and back
		ViewPager pager = (ViewPager) a.findViewById(R.id.gift_detail_viewpager);
		// Steps forward through every page, jumps back, and returns to the first, checking that
		// the pager copes with each move.
		for (int i : new int[] {1, 2, 3, 4, 5, 6, 7, 3, 0}) {
			pager.setCurrentItem(i, false);
		}
		assertEquals(0, pager.getCurrentItem());

		// The text helper ends each text view with a newline. The stock is 5, and one unit shows
		// its price of 1500 as the total.
		assertEquals("库存：5\n", text(a, R.id.gift_detail_stock));
		assertEquals("1500积分\n", text(a, R.id.gift_detail_totalcount));
		((EditText) a.findViewById(R.id.gift_detail_count)).setText("4");
		// The total follows the count: 4 × 1500 = 6000.
		assertEquals("6000积分\n", text(a, R.id.gift_detail_totalcount));

		// The user is not logged in yet, so the exchange button opens the login screen first.
		a.findViewById(R.id.gift_detail_ok).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		login(login);
		a.findViewById(R.id.gift_detail_ok).performClick();
		// After login, 6000 points exceed the 5000 held.
		assertEquals("您的积分不足，无法兑换该礼品", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.gift_detail_count)).setText("0");
		a.findViewById(R.id.gift_detail_ok).performClick();
		assertEquals("数量必须大于0", ShadowToast.getTextOfLatestToast());
		// Neither refusal started a screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		// Gift 206 has no stock, so its exchange is refused.
		GiftDetailActivity none = detail(206, 0);
		none.findViewById(R.id.gift_detail_ok).performClick();
		assertEquals("库存为0，不可兑换", ShadowToast.getTextOfLatestToast());

		// a union gift, as GiftFragment opens it: the source shop is shown and passed on to the booking
		GiftDetailActivity union = detail(401, 2);
		assertTrue(text(union, R.id.gift_detail_fromshop).contains("哇点甜品屋"));
		((EditText) union.findViewById(R.id.gift_detail_count)).setText("2");
		union.findViewById(R.id.gift_detail_ok).performClick();
		Intent book = shadowOf(union).getNextStartedActivity();
		assertEquals(GiftBookActivity.class.getName(), book.getComponent().getClassName());
		// The booking receives the id under giftID with a capital ID, and it gets giftType 0 even
		// though the detail was opened with type 2.
		assertEquals(401, book.getIntExtra("giftID", 0));
		assertEquals(0, book.getIntExtra("giftType", -1));
		assertEquals("2", book.getStringExtra("giftCount"));
		// 2 × 500 = 1000 points. The union gift is picked up at a shop, and its source shop id 89
		// is passed along with it.
		assertEquals("1000积分", book.getStringExtra("totalPrice"));
		assertEquals("配送方式：到店自提", book.getStringExtra("sendType"));
		assertEquals("89", book.getStringExtra("fromShopid"));
	}

	@Test
	public void giftOrdersFilterPageAndShowDetail() throws Exception {
		JSONArray orders = server.table("giftOrders");
		for (int i = 0; i < 8; i++) {
			// Eight copies of the first seed order, each with a new number, make eleven orders in
			// all.
			orders.put(new JSONObject(orders.getJSONObject(0).toString()).put("orderNumber", "G2024050100" + i));
		}
		login(null);
		// as MyselfFragment's "未完成" opens it: 10 of the 11 orders, 8 a page
		GiftOrderListActivity a = start(new Intent(app, GiftOrderListActivity.class)
				.putExtra("orderState", GiftOrderListActivity.STATE_NOT_COMPLETE));
		ListView lv = (ListView) a.findViewById(R.id.gift_order_listview);
		// The first page holds 8 of the 10 unfinished orders.
		waitFor(() -> lv.getCount() == 8 + 2);
		assertEquals("未完成\n", text(a, R.id.topbar_title_tv));
		// Scrolling to the last row loads the next page, which brings in the remaining 2.
		lv.setSelection(8);
		waitFor(() -> lv.getCount() == 10 + 2);

		a.findViewById(R.id.topbar_title_tv).performClick();
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
		assertEquals("已完成\n", text(a, R.id.topbar_title_tv));
		assertEquals(1 + 2, lv.getCount());
		// Tapping that order shows its detail in a popup rather than on a new screen.
		lv.performItemClick(null, 1, 0);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		String shown = text(popup.getContentView());
		assertTrue(shown, popup.isShowing() && shown.contains("G20240410002") && shown.contains("骨瓷餐盘")
				&& shown.contains("小牛") && shown.contains("配送地址:"));

		a.findViewById(R.id.topbar_title_tv).performClick();
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		assertEquals(8 + 2, lv.getCount());
	}
}
