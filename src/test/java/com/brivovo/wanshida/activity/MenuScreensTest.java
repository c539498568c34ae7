/*
 * Opens each Menu tab screen and one More tab page by clicking its entry on the main screen, then
 * exercises it end to end. The screens covered are table booking with branch picking, system
 * messages, offers, feedback, membership card levels, merchant news and the help web page. For
 * each form, the test first checks a refusal that leaves the server table unchanged, then a valid
 * submit that adds a row, and finally that row coming back into the screen's own list. Each screen
 * that another one starts is built separately from its intent, and its result is handed back with
 * receiveResult.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.custom.Constant;

/** The Menu tab's screens and a web page of the More tab, each opened from its tab against the server stand-in. */
public class MenuScreensTest extends ShopTestBase {

	@Test
	public void bookingIsSentAndListedAndOneWithoutDateIsRefused() throws Exception {
		login(null);
		final Activity a = open(1, R.id.menu1_img);
		// The user's booking list already holds the seed booking.
		waitFor(() -> texts(a).contains("R20240510001"));
		a.findViewById(R.id.reserve_branch_tv).performClick();
		// The branch field starts the picker for a result, and the test builds the picker from
		// that same intent.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		final Activity picker = Robolectric.buildActivity(MenuFilialeInfoActivity.class, pick).setup().get();
		final ListView branches = (ListView) picker.findViewById(R.id.filiale_listview);
		// Three branches are listed; the first is picked and its result intent is delivered back
		// to the booking screen.
		waitFor(() -> branches.getCount() == 3);
		branches.performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The picked branch id is kept so the test can check what the server received.
		String branchId = shadowOf(picker).getResultIntent().getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID);

		((EditText) a.findViewById(R.id.reserve_time_et)).setText("18:00");
		((EditText) a.findViewById(R.id.reserve_person_et)).setText("3");
		a.findViewById(R.id.reserve_submit_btn).performClick();
		// Without a date the booking is refused, and the table keeps its single seed row.
		assertEquals("请填写分店、日期、时间和人数", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.table("bookings").length());

		((EditText) a.findViewById(R.id.reserve_date_et)).setText("2030-06-01");
		a.findViewById(R.id.reserve_submit_btn).performClick();
		waitFor(() -> server.table("bookings").length() == 2);
		JSONObject b = server.table("bookings").getJSONObject(1);
		// Joins the stored fields into one string so that a single assert checks user 1001, the
		// branch, the date, the time and the head count.
		assertEquals("1001|" + branchId + "|2030-06-01|18:00|3", b.getString("uid") + "|" + b.getString("branchID")
				+ "|" + b.getString("date") + "|" + b.getString("time") + "|" + b.getString("personNumber"));
		final ListView mine = (ListView) a.findViewById(R.id.reserve_listview);
		// The new booking appears as the second row, carrying the reservation number the server
		// assigned.
		waitFor(() -> mine.getCount() == 2 && mine.getItemAtPosition(1).toString().contains(b.getString("reserveNumber")));
		boolean sent = false;
		// A completed booking also sends a broadcast with this action; finding it among any of the
		// recorded broadcasts is enough to pass.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent |= "fromReserveCompleteToDetail".equals(i.getAction());
		}
		assertTrue(sent);
	}

	@Test
	public void systemMessagesListedAndATapShowsTheContent() throws Exception {
		final Activity a = open(1, R.id.menu5_img);
		waitFor(() -> texts(a).contains("新品上市：芒果慕斯"));
		((ListView) a.findViewById(R.id.menu_listview)).performItemClick(null, 0, 0);
		// Tapping the first message shows its full content in an alert dialog.
		assertEquals("4月28日至5月5日全部蛋糕8折。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void offersListedAndOneOpensItsDetail() throws Exception {
		final Activity a = open(1, R.id.menu3_img);
		waitFor(() -> texts(a).contains("会员日双倍积分"));
		ListView list = (ListView) a.findViewById(R.id.privilege_listview);
		// The first offer sits after the list's header views.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// A progress dialog shows while the offer detail loads, so the test waits until another
		// dialog has replaced it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("五一蛋糕8折", detail.getTitle().toString());
		String text = detail.getMessage().toString();
		assertTrue(text, text.contains("活动期间全部蛋糕8折。") && text.contains("原价198元，活动价158元"));
	}

	@Test
	public void feedbackSentAndListedAndAnEmptyOneRefused() throws Exception {
		login(null);
		final Activity a = open(1, R.id.menu7_img);
		waitFor(() -> texts(a).contains("感谢建议，低糖系列即将上市！"));
		// An empty message is refused, and the two seed rows stay as they are.
		a.findViewById(R.id.suggestion_submit_btn).performClick();
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.table("feedback").length());

		((EditText) a.findViewById(R.id.suggestion_content_et)).setText("想要无糖蛋糕");
		a.findViewById(R.id.suggestion_submit_btn).performClick();
		waitFor(() -> server.table("feedback").length() == 3);
		final ListView mine = (ListView) a.findViewById(R.id.suggestion_listview);
		// The sent message becomes the third row of the screen's list.
		waitFor(() -> mine.getCount() == 3 && mine.getItemAtPosition(2).toString().contains("想要无糖蛋糕"));
		JSONObject f = server.table("feedback").getJSONObject(2);
		assertEquals("1001 小牛 想要无糖蛋糕", f.getString("uid") + " " + f.getString("username") + " " + f.getString("msg"));
	}

	@Test
	public void cardLevelsFromTheServerThenOfflineFromTheCache() throws Exception {
		final Activity a = open(1, R.id.menu6_img);
		waitFor(() -> texts(a).contains("全场8.5折，每月赠送面包券"));
		// Removes both the active network and a card on the server, so the levels the second
		// screen shows come from what the first load kept.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server.table("cards").remove(2);
		final Activity b = Robolectric.buildActivity(MenuMembershipCardSortActivity.class).setup().get();
		waitFor(() -> texts(b).contains("普通会员卡") && texts(b).contains("金卡"));
	}

	@Test
	public void merchantNewsShown() throws Exception {
		final Activity a = open(1, R.id.menu8_img);
		// The merchant page adds one view per picture, so four of them mean the page has loaded.
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.mechant_pics)).getChildCount() == 4);
		assertEquals("关于可爱牛", textOf(a, R.id.mechant_title_tv));
		assertTrue(texts(a).contains("坚持每日现烤"));
	}

	@Test
	public void helpPageOpenedFromMoreTab() throws Exception {
		Activity a = open(3, R.id.more_fragment_helpbook_ll);
		assertEquals("帮助手册", textOf(a, R.id.topbar_title_tv));
		// The help page's URL is the web root URL followed by help.html.
		assertEquals(Constant.URL_WOO_WEB_URL_HEAD + "help.html",
				shadowOf((WebView) a.findViewById(R.id.webview_container_wv)).getLastLoadedUrl());
	}

	/** Opens the main screen on a tab, clicks a view there and starts the activity that click opens. */
	private Activity open(int tab, int viewId) throws Exception {
		Activity main = mainOnTab(tab);
		// Clears the intents already queued by the main screen, so that next() returns the one
		// this click starts.
		shadowOf(app).clearNextStartedActivities();
		main.findViewById(viewId).performClick();
		return start(next());
	}
}
