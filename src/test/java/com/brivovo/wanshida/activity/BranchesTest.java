/*
 * Runs the branch list, MenuFilialeInfoActivity, against the test server with a preset last known
 * GPS location. With a location, rows come nearest first, the area spinner filters them, and a
 * row's map button opens BaiduMapViewActivity with the branch name and distance. Without a
 * location, rows keep server order and show no distance. At checkout, clicking a row finishes the
 * list with the branch id as its result, which PayoffActivity then shows. Each screen is built
 * through Robolectric from the intent its caller started.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.ShopcartContent;

/**
 * The branch list: nearest first from the last known location (server order without one), by area, on the map
 * screen, picked at checkout.
 */
public class BranchesTest extends ShopTestBase {

	/**
	 * Runs before each test, so every test starts with this location unless it overrides it.
	 */
	@Before
	public void nearJingan() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2235);
		here.setLongitude(121.4453);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void branchesNearestFirstFilteredByAreaAndDistanceOnTheMap() throws Exception {
		final Activity a = branchList();
		final ListView list = (ListView) a.findViewById(R.id.filiale_listview);
		final Spinner areas = (Spinner) a.findViewById(R.id.filiale_area_spinner);
		// Rows and spinner entries fill in after background loading, so the test waits for 3 rows
		// and 4 entries rather than reading them right away.
		waitFor(() -> list.getChildCount() == 3 && areas.getCount() == 4);
		String shown = texts(a);
		// Order is checked by where each branch name first appears in the window's combined text.
		assertTrue(shown, shown.indexOf("徐家汇店") < shown.indexOf("人民广场店")
				&& shown.indexOf("人民广场店") < shown.indexOf("陆家嘴店"));

		// Selecting the fourth spinner entry must leave only the 陆家嘴店 row.
		areas.setSelection(3);
		waitFor(() -> list.getChildCount() == 1);
		assertTrue(texts(a).contains("陆家嘴店"));

		list.getChildAt(0).findViewById(R.id.btn_filiale_info_map).performClick();
		// The map button starts the map screen; its intent is fed to a built activity to read what
		// it shows.
		Intent next = shadowOf(a).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(BaiduMapViewActivity.class, next).setup().get();
		assertEquals("可爱牛蛋糕(陆家嘴店)", textOf(map, R.id.map_branch_name_tv));
		assertEquals("距离：5.5公里", textOf(map, R.id.map_distance_tv));
	}

	@Test
	public void withoutPositionBranchesKeepServerOrderAndShowNoDistance() throws Exception {
		// Clearing the last known location makes the list keep server order and leaves distances
		// unknown.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		final Activity a = branchList();
		final ListView list = (ListView) a.findViewById(R.id.filiale_listview);
		waitFor(() -> list.getChildCount() == 3);
		String shown = texts(a);
		assertTrue(shown, shown.indexOf("人民广场店") < shown.indexOf("徐家汇店")
				&& shown.indexOf("徐家汇店") < shown.indexOf("陆家嘴店"));
		// A split with limit -1 keeps trailing empty pieces, so 4 pieces means the no-distance
		// marker appears exactly 3 times, once per row.
		assertEquals(shown, 4, shown.split(" distance :-1.0----\n", -1).length);

		list.getChildAt(0).findViewById(R.id.btn_filiale_info_map).performClick();
		Activity map = Robolectric.buildActivity(BaiduMapViewActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		assertEquals("可爱牛蛋糕(人民广场店)", textOf(map, R.id.map_branch_name_tv));
		// Joining both texts and expecting an empty string requires that the position and distance
		// fields are both empty.
		assertEquals("", textOf(map, R.id.map_my_position_tv) + textOf(map, R.id.map_distance_tv));
	}

	/** The branch list opened from the Menu tab. */
	private Activity branchList() throws Exception {
		// Tab 1 is the Menu tab, where menu9_img opens the branch list.
		Activity main = mainOnTab(1);
		main.findViewById(R.id.menu9_img).performClick();
		return Robolectric.buildActivity(MenuFilialeInfoActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void branchPickedBackIntoCheckout() throws Exception {
		login(null);

		// Builds a one-item cart by hand so that PayoffActivity can be opened directly under the
		// cart2diinner extra, without going through the cart screen.
		ShopCartProductBean cake = new ShopCartProductBean();
		cake.setProductid(101);
		cake.setTitle("草莓奶油蛋糕");
		cake.setPrice("168.00");
		cake.setCount(1);
		cake.setSelected(true);
		List<ShopCartProductBean> cart = new ArrayList<ShopCartProductBean>();
		cart.add(cake);
		Intent intent = new Intent(app, PayoffActivity.class);
		intent.putExtra("cart2diinner", new ShopcartContent("101-1", cart));
		final Activity payoff = Robolectric.buildActivity(PayoffActivity.class, intent).setup().get();
		// The goods description fills in only after loading, so a non-empty text marks the screen
		// as ready.
		waitFor(() -> textOf(payoff, R.id.tv_payoff_goods_desc).length() > 0);

		payoff.findViewById(R.id.tv_payoff_shop_input).performClick();
		// peek leaves the intent queued, so the get on the next line can still take it.
		waitFor(() -> shadowOf(payoff).peekNextStartedActivityForResult() != null);
		Intent pick = shadowOf(payoff).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(MenuFilialeInfoActivity.class, pick).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.filiale_listview);
		waitFor(() -> list.getChildCount() == 3);
		// Clicking position 2, the third row, must return branch id "3".
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("3", result.getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID));

		// Passing the picker's result back as the system would makes PayoffActivity show the
		// chosen branch's name.
		shadowOf(payoff).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals("可爱牛蛋糕(陆家嘴店)", textOf(payoff, R.id.tv_payoff_shop_input));
	}
}
