/*
 * Exercises the five tabs of MainTabFragment: fragment switching, broadcasts that switch tabs, the
 * back dialog, the menu entries and badge, the More tab's version check, share and pages, and the
 * gift tab's union products, categories and login header. Each test first calls start(tab), which
 * runs the launcher to the main screen, keeps the controller and activity in fields, and clears
 * recorded started activities so next() returns only what the test's clicks start. Tests then
 * click views, send broadcasts or results, switch the network through the shadow
 * ConnectivityManager, or change server state such as latestVersion and table contents, and assert
 * on intents, dialogs, toasts and texts. texts() flattens the visible texts of a view tree into
 * one string for comparison.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.custom.Utility;

/** The five tabs of the main screen: MainTabFragment, MenuFragment, MoreFragment, GiftFragment. */
public class TabsTest extends ShopTestBase {
	/**
	 * Index i holds the fragment tag of tab i, and the first test relies on this order to match
	 * each fragment with its tab.
	 */
	private static final String[] TAGS = {"index", "menu", "myself", "more", "gift"};
	/**
	 * Kept so that tests can pause and resume the main screen, which makes the tabs refresh what
	 * they show.
	 */
	private ActivityController<MainTabFragment> controller;
	private MainTabFragment main;

	@Test
	public void tabsSwitchFragmentsBroadcastsSwitchTabsBackAsksToQuit() throws Exception {
		TabHost tabs = start(0);
		// The sequence reaches every tab and comes back to tabs 1 and 0, so each fragment is
		// checked both shown and hidden.
		for (int tab : new int[] {1, 2, 3, 4, 1, 0}) {
			tabs.setCurrentTab(tab);
			waitFor(null);
			for (int i = 0; i < 5; i++) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
				// The tag is the failure message, and a fragment that has not been created yet
				// counts as not shown.
				assertEquals(TAGS[i], i == tab, f != null && f.getView().isShown());
			}
		}
		// leaving the login page without logging in sends fromLoginActivityBack
		tabs.setCurrentTab(4);
		waitFor(null);
		// The gift tab's login button leads to LoginActivity, and leaving it without logging in
		// must bring back tab 0.
		main.findViewById(R.id.gift_fragment_login).performClick();
		Activity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
		login.findViewById(R.id.topbar_left_btn).performClick();
		waitFor(null);
		assertEquals(0, tabs.getCurrentTab());
		// The "fromIntegralDetail" broadcast must switch to tab 4, and
		// "fromReserveCompleteToDetail" to tab 2.
		app.sendBroadcast(new Intent("fromIntegralDetail"));
		waitFor(null);
		assertEquals(4, tabs.getCurrentTab());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("gift").getView().isShown());
		app.sendBroadcast(new Intent("fromReserveCompleteToDetail"));
		waitFor(null);
		assertEquals(2, tabs.getCurrentTab());

		// Back asks before quitting: cancel closes the dialog and keeps the screen, and a second
		// back confirmed with sure finishes it.
		Dialog quit = back();
		assertEquals("确定要退出吗？", ((TextView) quit.findViewById(R.id.dialog_message)).getText().toString());
		quit.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(quit.isShowing() || main.isFinishing());
		back().findViewById(R.id.dialog_sure).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuEntriesOpenTheirScreensOrderingBehindLogin() throws Exception {
		start(1);
		// ids and screens are parallel: entry i must open screens[i]; menu1 is left out because it
		// sits behind the login gate.
		int[] ids = {R.id.menu2_img, R.id.menu3_img, R.id.menu4_img, R.id.menu5_img, R.id.menu6_img, R.id.menu7_img,
				R.id.menu8_img, R.id.menu9_img};
		Class<?>[] screens = {ShopcartScrollActivity.class, PrivilegeActivity.class, MenuCollectActivity.class,
				MenuPushMessageActivity.class, MenuMembershipCardSortActivity.class, MenuSuggestionActivity.class,
				MenuMechantInfoActivity.class, MenuFilialeInfoActivity.class};
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		main.findViewById(R.id.menu1_img).performClick();
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// After the login, RESULT_OK from that screen makes the gate open the reservation, and
		// while logged in a second click opens it directly.
		login(login);
		assertEquals("小牛", Utility.currentUser.getUserNickName());
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(MenuReserveActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.menu1_img).performClick();
		assertEquals(MenuReserveActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void menuBadgeCountsUnreadMessagesAndPhoneDials() throws Exception {
		start(1);
		final TextView badge = (TextView) main.findViewById(R.id.pop_text);
		// The server's messages give a badge of "2"; opening menu5 stores the reply's time, so the
		// recount after pause and resume hides the badge.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		// opening the messages stores the reply's time: back on the menu nothing is new
		main.findViewById(R.id.menu5_img).performClick();
		controller.pause().resume();
		waitFor(() -> badge.getVisibility() == View.GONE);

		TextView phone = (TextView) main.findViewById(R.id.menu_shop400_phone);
		assertEquals("客服电话：400-820-8888", phone.getText().toString());
		phone.performClick();
		// The phone text opens a confirm dialog, and sure must start ACTION_DIAL with a tel: URI
		// of the same number.
		Dialog dial = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打客服电话：400-820-8888（一键呼叫号码）",
				((TextView) dial.findViewById(R.id.dialog_message)).getText().toString());
		dial.findViewById(R.id.dialog_sure).performClick();
		Intent intent = next();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:400-820-8888", intent.getDataString());
	}

	@Test
	public void moreShowsVersionAndChecksForUpdates() throws Exception {
		// a tap refused for want of a network while the check run at the start waits for the (held) server
		TabHost tabs = start(0);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// While the server's monitor is held, the check started at launch gets no reply, so the
		// no-network toast can only come from this tap; the network is restored before release so
		// that check then completes online.
		synchronized (server) {
			tabs.setCurrentTab(3);
			// Running the main looper applies the tab switch, so the More views exist before the
			// click.
			ShadowLooper.idleMainLooper();
			shadowOf(cm).setActiveNetworkInfo(null);
			click(R.id.more_fragment_update_ll);
			assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
			shadowOf(cm).setActiveNetworkInfo(network);
		}
		waitFor(null);

		TextView version = (TextView) main.findViewById(R.id.more_version_tv);
		// With the server reporting the same version, the check shows a dialog while it runs, then
		// closes it and toasts that no update is needed.
		assertEquals("V1.0", version.getText().toString());
		click(R.id.more_fragment_update_ll);
		Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(checking.isShowing());
		waitFor(() -> "您已使用最新版本，不需要更新".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(checking.isShowing());

		// Raising the server's version to 2.0 makes the check offer an update: the notes become
		// the message, the version text gives way to the icon, and sure views the download URL.
		server.latestVersion = "2.0";
		click(R.id.more_fragment_update_ll);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final TextView sure = (TextView) dialog.findViewById(R.id.dialog_sure);
		waitFor(() -> sure.getVisibility() == View.VISIBLE);
		assertEquals("1. 新增积分互换\n2. 修复已知问题",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		assertEquals("立即升级", sure.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.more_version_iv).getVisibility());
		assertEquals(View.GONE, version.getVisibility());
		sure.performClick();
		Intent download = next();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "download/88", download.getDataString());
	}

	@Test
	public void moreShowsQrCodeSharesAndOpensItsPages() throws Exception {
		start(3);
		final ImageView qrc = (ImageView) main.findViewById(R.id.more_qrc_iv);
		// Waits until the QR image is no longer the default one, meaning it has loaded.
		waitFor(() -> !Utility.checkImageDefault(main, qrc));

		click(R.id.more_fragment_share_ll);
		// Share must start ACTION_CHOOSER wrapping an ACTION_SEND whose text ends with the
		// download URL.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "download/88"));

		click(R.id.more_fragment_abortus_ll);
		assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
		String web = server.baseUrl() + "web/";
		// ids and pages are parallel: entry i must open the web container on web + pages[i].
		int[] ids = {R.id.more_fragment_helpbook_ll, R.id.more_fragment_protect_ll, R.id.more_fragment_copyright_ll};
		String[] pages = {"help.html", "privacy.html", "copyright.html"};
		for (int i = 0; i < ids.length; i++) {
			click(ids[i]);
			assertEquals(web + pages[i], webPage(next()));
		}
		// the four pager pages, each clicked while the pager holds it
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager1);
		Set<String> opened = new HashSet<String>();
		// Every child the pager holds is clicked on each page, so neighbouring pages are clicked
		// more than once; the set drops repeats and must equal exactly the four pages.
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page, false);
			waitFor(null);
			for (int i = 0; i < pager.getChildCount(); i++) {
				pager.getChildAt(i).performClick();
				opened.add(webPage(next()));
			}
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList(web + "more1.html", web + "more2.html",
				web + "more3.html", web + "more4.html")), opened);

		// the shop activities stored from the version check
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.more_shop_activitys_nsclv);
		// The list holds the two shop activities stored from the version check; row 1 opens
		// huodong2.html titled with that activity's name.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(list).contains("会员日双倍积分"));
		list.performItemClick(null, 1, 1);
		Intent page = next();
		assertEquals("会员日双倍积分", page.getStringExtra("webviewTitleName"));
		assertEquals(web + "huodong2.html", webPage(page));
	}

	@Test
	public void giftUnionProductsPageAndOpen() throws Exception {
		start(4);
		final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_union);
		// The first load gives 8 items; scrolling to the last one shows "load more", whose click
		// brings the count to 10.
		waitFor(() -> grid.getAdapter().getCount() == 8);
		TextView more = (TextView) main.findViewById(R.id.product_list_pool_loadtext);
		grid.setSelection(7);
		waitFor(null);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals("点击加载更多", more.getText().toString());
		more.performClick();
		waitFor(() -> grid.getAdapter().getCount() == 10);
		grid.setSelection(9);
		waitFor(null);
		// At 10 items the load-more text stays hidden when the last item is selected.
		assertEquals(View.GONE, more.getVisibility());
		String shown = texts(grid);
		assertTrue(shown, shown.contains("龟苓膏") && shown.contains("￥15.00"));
		grid.performItemClick(null, 9, 9);
		// A union product opens its page through the intent's data, not through the web container.
		assertEquals(server.baseUrl() + "web/goods10.html", next().getDataString());
	}

	@Test
	public void giftUnionProductsEmptyState() throws Exception {
		// Emptying the server table makes the tab show its empty view with its text and an adapter
		// with no rows.
		while (server.table("unionProducts").length() > 0) {
			server.table("unionProducts").remove(0);
		}
		start(4);
		final View empty = main.findViewById(R.id.ll_exceptionView);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无联盟商品", texts(empty));
		assertEquals(0, ((AdapterView<?>) main.findViewById(R.id.gv_union)).getAdapter().getCount());
	}

	@Test
	public void giftCategoriesFromServerOrCacheAndUnionGifts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Starting offline, the gift categories tab shows only its no-data text.
		shadowOf(cm).setActiveNetworkInfo(null);
		TabHost tabs = start(4);
		main.findViewById(R.id.tv_tag_gift).performClick();
		waitFor(null);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.gift_fragment_container);
		assertEquals("暂无数据", texts(container));

		// online again: shown again, the tab fetches what it lacks
		shadowOf(cm).setActiveNetworkInfo(network);
		// Leaving and returning to tab 4 while online makes the tab fetch what it lacks, filling
		// the container with one child holding the three category titles.
		tabs.setCurrentTab(0);
		tabs.setCurrentTab(4);
		waitFor(null);
		assertEquals(1, container.getChildCount());
		String shown = texts(container);
		assertTrue(shown, shown.contains("·蛋糕礼券") && shown.contains("·精美礼品") && shown.contains("·哇点好礼"));
		ViewGroup unionGifts = (ViewGroup) main.findViewById(R.id.gift_fragment_union_lin);
		// texts() joins without separators, so this string is two union gift names; child 1 must
		// open gift 402 of type 2.
		assertEquals("哇点甜品券咖啡兑换券", texts(unionGifts));
		unionGifts.getChildAt(1).performClick();
		Intent detail = next();
		assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(402, detail.getIntExtra("giftId", 0));
		assertEquals(2, detail.getIntExtra("giftType", 0));
		main.findViewById(R.id.gift_fragment_union_see_more).performClick();
		Intent list = next();
		assertEquals(GiftListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("fromType", 0));

		// without network a new start shows the stored categories
		shadowOf(cm).setActiveNetworkInfo(null);
		start(4);
		main.findViewById(R.id.tv_tag_gift).performClick();
		waitFor(null);
		assertEquals(shown, texts(main.findViewById(R.id.gift_fragment_container)));
	}

	@Test
	public void giftHeaderFollowsLogin() throws Exception {
		start(4);
		main.findViewById(R.id.tv_tag_gift).performClick();
		TextView button = (TextView) main.findViewById(R.id.gift_fragment_login);
		assertEquals("登录", button.getText().toString());
		assertEquals("亲，你还没有登录", textOf(main, R.id.gift_fragment_useremail));
		assertEquals(View.GONE, main.findViewById(R.id.gift_fragment_integral_lin).getVisibility());
		button.performClick();
		// Pausing before the login and resuming after it makes the header refresh: greeting with
		// the nickname, integral 5000, integral row shown, and the button becomes the bind entry.
		controller.pause();
		Intent login = next();
		assertEquals("fromGiftFragment", login.getStringExtra("loginType"));
		login(login);
		assertEquals("小牛", Utility.currentUser.getUserNickName());
		controller.resume();
		waitFor(null);
		assertEquals("亲爱的小牛", textOf(main, R.id.gift_fragment_useremail));
		assertEquals("5000", textOf(main, R.id.gift_fragment_userintegral));
		assertEquals(View.VISIBLE, main.findViewById(R.id.gift_fragment_integral_lin).getVisibility());
		assertEquals("绑定哇点", button.getText().toString());
		button.performClick();
		assertEquals(BindWooAccountActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Starts the app as the launcher does, follows it to the main screen and opens the tab. */
	private TabHost start(int tab) throws Exception {
		final View image = Robolectric.buildActivity(AppStartActivity.class).setup().get()
				.findViewById(R.id.app_start_image);
		// A one-element array lets the lambda hand back the intent it found.
		final Intent[] started = new Intent[1];
		// a tap leads through the guide pages, when the start shows them
		waitFor(() -> {
			if ((started[0] = next()) == null) {
				image.performClick();
			}
			return started[0] != null;
		});
		assertEquals(MainTabFragment.class.getName(), started[0].getComponent().getClassName());
		controller = Robolectric.buildActivity(MainTabFragment.class, started[0]).setup();
		main = controller.get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(tab);
		waitFor(null);
		shadowOf(app).clearNextStartedActivities(); // only what the test clicks counts
		return tabs;
	}

	private Dialog back() {
		// The back key must be handled by the main screen and leave a dialog showing.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** A click on a More entry, past its guard against fast double clicks. */
	private void click(int id) throws Exception {
		// The sleep puts at least 510 ms between consecutive click() calls.
		Thread.sleep(510);
		main.findViewById(id).performClick();
	}

	private String webPage(Intent intent) {
		// Fails unless the intent opens WebViewContainerActivity, then returns the URL extra it
		// carries.
		assertEquals(WebViewContainerActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("webviewUrl");
	}

	/** The texts a view shows, in order. */
	private String texts(View view) {
		// A hidden view and all its children add nothing, so the result matches what is on screen;
		// a hidden empty view gives "".
		if (!view.isShown()) {
			return "";
		}
		String s = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// Depth first: a view's own text, then each child's texts in order, joined with no
		// separator.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += texts(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}
}
