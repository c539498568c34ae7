package com.brivovo.wanshida;

import static org.junit.Assert.fail;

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

import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.storage.DatabaseHelper;

import shopserver.ShopServer;

/**
 * Every test runs against its own server stand-in on a free port, with GetDataService running as the host would
 * run it, and starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected ShopServer server;
	private ServiceController<GetDataService> service;

	@Before
	public void startServer() throws Exception {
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
		GlobalData.pushList.clear();
		// what the launcher does at the first start
		new DatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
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
}
