package com.brivovo.wanshida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.activity.LoginActivity;
import com.brivovo.wanshida.activity.MainTabFragment;
import com.brivovo.wanshida.activity.MenuFilialeInfoActivity;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.storage.DatabaseHelper;

import shopserver.ShopServer;

/**
 * Every test runs against its own server stand-in on a free port, with GetDataService running as the host would
 * run it, and starts logged out. Also the helpers the tests share: starting screens, logging in, texts shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected ShopServer server;
	protected Application app;
	private ServiceController<GetDataService> service;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = ShopServer.start(0);
		String base = server.baseUrl();
		Constant.URL_HEAD = base + "api/";
		Constant.URL_IMG_HEAD = base + "img/";
		Constant.URL_IMG_HEAD_WOO_GIFT = base + "wooimg/";
		Constant.URL_WOO_WEB_URL_HEAD = base + "web/";
		Constant.URL_DOWNLOAD = base + "download/%s";
		Utility.currentUser = null;
		Utility.giftFragmentHasCreated = false;
		GlobalData.filialeList.clear();
		GlobalData.sortedFilialeList.clear();
		MenuFilialeInfoActivity.myLat = MenuFilialeInfoActivity.myLng = 0;
		GlobalData.pushList.clear();
		// what the launcher does at the first start
		new DatabaseHelper(app).createDataBase();
		service = Robolectric.buildService(GetDataService.class).create();
	}

	@After
	public void stopServer() {
		service.destroy();
		GetDataService.clearALlTask();
		Utility.closeProgressDialog();
		server.stop();
	}

	/**
	 * Waits for background work (GetDataService, AsyncTasks, HTTP) while running the main looper: until the
	 * condition holds, or, with none, until the main looper stays idle for a second.
	 */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000, quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			if (!ShadowLooper.shadowMainLooper().isIdle()) {
				quietSince = System.currentTimeMillis();
			}
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
			if (condition != null ? condition.call() : System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
			Thread.sleep(20);
		}
		if (condition != null) {
			fail("timed out waiting");
		}
	}

	/** Starts the screen the intent names, with the intent's extras, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** The main screen opened on the tab, its work done. */
	protected MainTabFragment mainOnTab(int tab) throws Exception {
		MainTabFragment main = Robolectric.buildActivity(MainTabFragment.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		waitFor(null);
		return main;
	}

	/**
	 * Logs the account in with password 123456 through LoginActivity started with the intent or (null) directly;
	 * returns it finished.
	 */
	protected LoginActivity login(Intent intent, String account) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_account_et)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> login.isFinishing());
		return login;
	}

	/** Logs the seed account in, as {@link #login(Intent, String)}. */
	protected LoginActivity login(Intent intent) throws Exception {
		return login(intent, "13800000000");
	}

	/** The next activity started, null when none. */
	protected Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next activity started, which must be of the class. */
	protected Intent next(Class<?> c) {
		Intent i = next();
		assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** Clicks the view and starts the screen it opens, which must be of the class. */
	protected Activity open(Activity from, int id, Class<? extends Activity> c) throws Exception {
		from.findViewById(id).performClick();
		Activity a = Robolectric.buildActivity(c, next(c)).setup().get();
		waitFor(null);
		return a;
	}

	/** Clicks the view and waits for the toast the screen then shows (none within 60 s fails). */
	protected String toastAfter(Activity a, int id) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the view and its visible children, one per line. */
	protected static String text(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The texts the activity's window shows, one per line. */
	protected static String texts(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** The text of the activity's TextView with the id, as it is (no line end added). */
	protected static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
