/*
 * Checks core plumbing: the gift order list's reply in three network and server states, the signed
 * request URL with its RSA reply, and the login gate of BaseActivity. giftOrders() builds
 * GiftOrderListActivity as the myself tab does, waits for its request to finish and returns the
 * decor view, whose texts text() flattens for the asserts. The order test logs in once, then
 * switches the network and the server's maintenance flag between calls, so each call shows a
 * different outcome. The gate test counts runs of one action through a login and two results.
 */
package com.brivovo.wanshida.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.activity.AboutUsActivity;
import com.brivovo.wanshida.activity.GiftOrderListActivity;
import com.brivovo.wanshida.activity.LoginActivity;
import com.brivovo.wanshida.service.URLProcessor;

public class CoreTest extends ShopTestBase {

	/** Opens the gift orders as MyselfFragment does; returns once task 38 has come back (dialog closed). */
	private View giftOrders() throws Exception {
		Intent intent = new Intent(app, GiftOrderListActivity.class);
		intent.putExtra("orderState", GiftOrderListActivity.STATE_ALL);
		Activity a = Robolectric.buildActivity(GiftOrderListActivity.class, intent).setup().get();
		// The latest dialog closing marks the reply as handled, and the following wait lets the
		// screen show it.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		waitFor(null);
		return a.getWindow().getDecorView();
	}

	@Test
	public void giftOrderTaskReachesTheScreen() throws Exception {
		login(new Intent(app, LoginActivity.class));
		String ok = text(giftOrders());
		// Logged in and online, an order's name, number and code are shown and the empty text is
		// not.
		assertTrue(ok, ok.contains("10元代金券") && ok.contains("G20240420001") && ok.contains("兑换码：583920"));
		assertFalse(ok.contains("暂无兑换记录"));

		// arg2 1: no active network
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		String offline = text(giftOrders());
		assertTrue(offline, offline.contains("网络不可用，请检查网络设置") && !offline.contains("10元代金券"));

		// arg2 3: the server answers 101
		shadowOf(cm).setActiveNetworkInfo(net);
		// With maintenance on, the screen shows the empty text but neither orders nor a network
		// message, which tells a failed reply apart from being offline.
		server.maintenance = true;
		String failed = text(giftOrders());
		assertTrue(failed, failed.contains("暂无兑换记录") && !failed.contains("10元代金券") && !failed.contains("网络"));
	}

	@Test
	public void signedUrlAndRsaReplies() throws Exception {
		// bulidUrl takes the task name and then key and value pairs; the reply body is not plain
		// JSON until decodeRSA turns it into a code 100 reply with the order.
		String url = URLProcessor.bulidUrl("shopGiftExchangeRecords", "uid", "1001", "page", "1");
		String body = Utility.getJSONData(url);
		assertFalse(body.startsWith("{"));
		String plain = Utility.decodeRSA(body);
		assertTrue(plain, plain.startsWith("{\"code\":100") && plain.contains("\"orderNumber\":\"G20240410002\""));

		// a parameter changed after signing: refused, and the plain error reply passes decodeRSA unchanged
		String refused = Utility.getJSONData(url.replace("uid=1001", "uid=1002"));
		assertTrue(refused, refused.startsWith("{\"code\":102"));
		assertEquals(refused, Utility.decodeRSA(refused));
		assertNull(Utility.decodeRSA(null));
	}

	@Test
	public void loginGateRunsTheActionOnceAfterLogin() throws Exception {
		final int[] runs = { 0 };
		BaseActivity.CheckLoginAction action = new BaseActivity.CheckLoginAction() {
			@Override
			public void onUserLogined() {
				runs[0]++;
			}
		};
		BaseActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// Without a user the action does not run yet, and LoginActivity is started for a result.
		host.setCheckLoginAction(action);
		assertEquals(0, runs[0]);
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());

		LoginActivity login = login(request.intent);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The first RESULT_OK runs the action once, and a second result does not run it again.
		shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals(1, runs[0]);
		shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(1, runs[0]);

		// logged in: runs at once, opens nothing
		host.setCheckLoginAction(action);
		assertEquals(2, runs[0]);
		assertNull(shadowOf(host).getNextStartedActivityForResult());
	}
}
