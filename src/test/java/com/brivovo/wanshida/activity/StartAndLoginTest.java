/*
 * Drives the launcher, the maintenance redirect, password and WeChat login, the login gate of the
 * main screen and logout against the test server of ShopTestBase. Each test builds the next
 * activity with Robolectric from the intent the previous screen started, then checks started
 * intents, toasts, stored preferences and Utility.currentUser. start() is the shared entry: it
 * runs AppStartActivity until that finishes, so next() can read what it started. logIn clears the
 * recorded toasts first, so its wait ends on a reply to this click and not on an older toast.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.lovelycowcake.wxapi.WXEntryActivity;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.custom.thirdpartylogin.WeChatLoginTools;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.storage.MyPreferencesManager;

/** The launcher, maintenance, login with its gate, logout. */
public class StartAndLoginTest extends ShopTestBase {

	/**
	 * Returns only after the launcher finishes, so callers can read the intent it started or the
	 * user it restored.
	 */
	private Activity start() throws Exception {
		Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor(() -> start.isFinishing());
		return start;
	}

	/** Types the account and password into LoginActivity and waits for the reply. */
	private void logIn(Activity login, String password) throws Exception {
		((TextView) login.findViewById(R.id.login_account_et)).setText("13800000000");
		((TextView) login.findViewById(R.id.login_password_et)).setText(password);
		// Without the reset, an earlier toast would end the wait at once, and the caller could
		// assert against a stale text.
		ShadowToast.reset();
		login.findViewById(R.id.login_btn).performClick();
		// Either outcome ends the wait: a good login finishes LoginActivity, and a refusal shows a
		// toast.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void firstStartReachesTabs() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		// Deleting the database file makes this a first run, so the launcher must create the file
		// that the next assert checks.
		db.deleteDBFile();
		start();
		assertTrue(app.getDatabasePath("keshangtong.db").exists());
		Intent main = next();
		assertEquals(MainTabFragment.class.getName(), main.getComponent().getClassName());
		// These preferences are filled during the first start, before the tabs are opened, so they
		// must already hold the server's values here.
		assertTrue(MyPreferencesManager.getShopActivitys(app).contains("五一蛋糕8折"));
		assertTrue(MyPreferencesManager.getCan_return(app));
		Activity tabs = Robolectric.buildActivity(MainTabFragment.class, main).setup().get();
		// the products tab loads into the first-run database
		waitFor(() -> ((ViewGroup) tabs.findViewById(R.id.product_category_container)).getChildCount() == 3);

		// the welcome pictures fetched now are shown at the next start, a tap each, then the tabs
		waitFor(() -> db.checkHasWelcomePic());
		// The second launcher run shows the welcome pictures stored by the first run, so it must
		// not finish before the taps below.
		Activity next = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor(null);
		// The screen must still be open before each of the three taps, and finished after the
		// third, before it starts the tabs.
		for (int i = 0; i < 3; i++) {
			assertFalse(next.isFinishing());
			next.findViewById(R.id.app_start_image).performClick();
		}
		assertTrue(next.isFinishing());
		assertEquals(MainTabFragment.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void maintenanceOpensMaintainScreen() throws Exception {
		// With maintenance switched on, the launcher must start MaintainActivity instead of the
		// tabs.
		server.maintenance = true;
		start();
		assertEquals(MaintainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void loginWrongPasswordThenGood() throws Exception {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("loginType", "fromMyselfFragment");
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// 654321 is refused, and the asserts check that a refused login stores no user and leaves
		// the screen open.
		logIn(login, "654321");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Utility.currentUser);
		assertFalse(login.isFinishing());

		// WeChat answers with an error that is neither a denial nor a cancel
		new WeChatLoginTools(login, "wx1", "key", (LoginActivity) login);
		// errCode -1 is neither a denial nor a cancel, so the login screen must show the WeChat
		// failure toast and still store no user.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -1)).setup();
		waitFor(null);
		assertEquals("微信认证失败！", ShadowToast.getTextOfLatestToast());
		assertNull(Utility.currentUser);

		// 123456 is accepted: the screen returns RESULT_OK, and the user is 1001 with 5000
		// integral points and a pCredit of 10.
		logIn(login, "123456");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1001", Utility.currentUser.getUserId());
		assertEquals(5000, Utility.currentUser.getIntegral());
		assertEquals(10, MyPreferencesManager.getpCredit(app));
		// A login opened with loginType "fromMyselfFragment" must send no broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		// stored: the next start restores the user
		Utility.currentUser = null;
		// Clearing currentUser before the launcher runs shows that the nickname comes back from
		// storage and not from memory.
		start();
		assertEquals("小牛", Utility.currentUser.getUserNickName());
	}

	@Test
	public void loginGateRunsItsActionAfterLogin() throws Exception {
		Activity main = mainOnTab(1);
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		// left without logging in: nothing opens, the tab stays
		main.findViewById(R.id.menu1_img).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("fromCheckLogin", intent.getStringExtra("loginType"));
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.findViewById(R.id.topbar_left_btn).performClick();
		// RESULT_CANCELED is what leaving login sends back, so the gate must start nothing and
		// keep tab 1.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		waitFor(null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(1, tabHost.getCurrentTab());

		main.findViewById(R.id.menu1_img).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		logIn(login, "123456");
		// The login screen's own result code is passed back, which is RESULT_OK after the good
		// password, so the gate runs its action and opens MenuReserveActivity.
		shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
		assertEquals(MenuReserveActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutFromMyself() throws Exception {
		Activity main = mainOnTab(2);
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		main.findViewById(R.id.myself_login_btn).performClick();
		Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		logIn(login, "123456");
		// Leaving tab 2 and coming back makes the myself tab show the nickname of the user who
		// just logged in.
		tabHost.setCurrentTab(0);
		tabHost.setCurrentTab(2);
		waitFor(null);
		assertEquals("小牛", textOf(main, R.id.myself_nickname_tv));

		// Logout must clear both the in-memory user and the stored last user id, and show the
		// login entry again.
		main.findViewById(R.id.myself_logout_btn).performClick();
		assertNull(Utility.currentUser);
		assertNull(MyPreferencesManager.getLastUserId(app));
		assertTrue(main.findViewById(R.id.myself_login_lin).isShown());
		// the login entry left without logging in brings the products tab back
		main.findViewById(R.id.myself_login_btn).performClick();
		login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.topbar_left_btn).performClick();
		waitFor(null);
		// A login left from the myself tab switches the main screen back to tab 0.
		assertEquals(0, tabHost.getCurrentTab());
	}
}
