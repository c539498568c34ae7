/*
 * Exercises the products tab of the main screen: a product ad, the category and brand filters,
 * search, and a product's detail leading to the cart and to favourites. It also covers a detail
 * load that falls back to cached data. main() builds the main screen and waits until its
 * categories are shown and its pending loads have settled, so later list checks start from a
 * loaded first page. names() reads product names from the list while skipping header and footer
 * views, and texts() flattens a view tree's text for contains checks.
 */
package com.brivovo.wanshida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.model.ProductListPoolBean;

/** The products tab: a product ad, a category's products, a product's detail into the cart and favourites, search. */
public class ProductsTest extends ShopTestBase {

	private Activity main() throws Exception {
		Activity main = Robolectric.buildActivity(MainTabFragment.class).setup().get();
		// The categories appear once the first load returns, and waitFor(null) then lets any
		// remaining loads settle.
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.product_category_container)).getChildCount() > 0);
		waitFor(null);
		return main;
	}

	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		// Runs from the first position after the headers up to, but not including, the footers.
		// For example, with one header, ten adapter entries and one footer, positions 1 to 8 are
		// read.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			names.add(((ProductListPoolBean) lv.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void categoryToDetailToCartAndFavourites() throws Exception {
		Activity main = main();
		// the second ad is a product ad: its url is the product's id
		ViewGroup ads = (ViewGroup) main.findViewById(R.id.product_ad_container);
		// There are two ads, and clicking the second opens the detail of the product whose id its
		// URL holds.
		waitFor(() -> ads.getChildCount() == 2);
		ads.getChildAt(1).performClick();
		Intent ad = shadowOf(main).getNextStartedActivity();
		Activity mousse = Robolectric.buildActivity(ProductDetailActivity.class, ad).setup().get();
		waitFor(() -> textOf(mousse, R.id.product_detail_name).equals("芒果慕斯"));

		ListView lv = (ListView) main.findViewById(R.id.product_listview);
		// The first page shows 8 products before any filter is applied.
		assertEquals(8, names(lv).size()); // first page of all products
		ViewGroup cats = (ViewGroup) main.findViewById(R.id.product_category_container);
		assertEquals("面包", ((TextView) cats.getChildAt(1)).getText().toString());
		// Category 1, 面包, narrows the list to its 5 products.
		cats.getChildAt(1).performClick();
		waitFor(() -> names(lv).size() == 5);
		((Spinner) main.findViewById(R.id.product_brand_spinner)).setSelection(2); // brand 牛小厨
		waitFor(() -> names(lv).size() == 2);
		// The brand filter leaves two breads, in this order.
		assertEquals("[牛奶厚切吐司, 肉松面包]", names(lv).toString());

		// Position 1 is the first product row after the header, which is product 107.
		lv.performItemClick(null, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(107, intent.getIntExtra("productId", -1));
		assertEquals("牛奶厚切吐司", intent.getStringExtra("product_title"));
		Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		View addCart = detail.findViewById(R.id.product_detail_addcart_btn);
		// Add to cart becomes enabled once the product has loaded.
		waitFor(() -> addCart.isEnabled());
		addCart.performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		TextView collect = (TextView) detail.findViewById(R.id.product_detail_collect_btn);
		collect.performClick();
		// Collecting switches the button to its remove label.
		assertEquals("取消收藏", collect.getText().toString());

		// The top-right button opens the cart, which now lists the bread.
		detail.findViewById(R.id.topbar_right_btn).performClick();
		intent = shadowOf(detail).getNextStartedActivity();
		Activity cart = Robolectric.buildActivity(ShopcartScrollActivity.class, intent).setup().get();
		waitFor(null);
		assertTrue(texts(cart.findViewById(R.id.shopcart_scroll_lin)).contains("牛奶厚切吐司"));

		// favourites: listed, opened, removed there (result 19), gone from the list
		Activity fav = Robolectric.buildActivity(MenuCollectActivity.class).setup().get();
		ListView favLv = (ListView) fav.findViewById(R.id.menu_collect_listview);
		waitFor(() -> favLv.getAdapter().getCount() == 1);
		assertTrue(texts(favLv.getAdapter().getView(0, null, favLv)).contains("牛奶厚切吐司"));
		favLv.performItemClick(null, 0, 0);
		// The detail is opened for a result, so the favourites list can react when the detail
		// reports a removal.
		intent = shadowOf(fav).getNextStartedActivityForResult().intent;
		detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		View uncollect = detail.findViewById(R.id.product_detail_collect_btn);
		waitFor(() -> uncollect.isEnabled());
		uncollect.performClick();
		detail.finish();
		// Removing the favourite sets result code 19 on the detail.
		assertEquals(19, shadowOf(detail).getResultCode());
		shadowOf(fav).receiveResult(intent, 19, null);
		waitFor(null);
		// With result 19 the favourites list reloads and comes back empty.
		assertEquals(0, favLv.getAdapter().getCount());
	}

	@Test
	public void detailFromCacheWhenServerFails() throws Exception {
		Intent intent = new Intent(app, ProductDetailActivity.class);
		Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent.putExtra("productId", 101))
				.setup().get();
		waitFor(() -> detail.findViewById(R.id.product_detail_addcart_btn).isEnabled());
		server.maintenance = true;
		// Product 101 was loaded once while online, so with the server in maintenance its details
		// come from what that load stored.
		Activity cached = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		waitFor(() -> cached.findViewById(R.id.product_detail_addcart_btn).isEnabled());
		assertEquals("草莓奶油蛋糕", textOf(cached, R.id.product_detail_name));

		Activity unknown = Robolectric.buildActivity(ProductDetailActivity.class, intent.putExtra("productId", 102))
				.setup().get();
		// Product 102 was never loaded, so nothing is cached for it: a failure toast appears and
		// add to cart stays disabled.
		waitFor(() -> "获取商品信息失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.findViewById(R.id.product_detail_addcart_btn).isEnabled());
	}

	@Test
	public void searchWithAndWithoutResults() throws Exception {
		Activity main = main();
		ListView lv = (ListView) main.findViewById(R.id.product_listview);
		TextView search = (TextView) main.findViewById(R.id.product_search_et);
		search.setText("慕斯");
		main.findViewById(R.id.product_search_btn).performClick();
		waitFor(() -> names(lv).size() == 2);
		assertEquals("芒果慕斯", names(lv).get(0));
		assertEquals("抹茶慕斯", names(lv).get(1));

		search.setText("不存在的商品");
		main.findViewById(R.id.product_search_btn).performClick();
		waitFor(() -> names(lv).isEmpty());
		// A search with no results shows the empty text and hides the list.
		assertTrue(main.findViewById(R.id.product_empty_tv).isShown());
		assertFalse(lv.isShown());
	}

	static String texts(View v) {
		// A text view gives its text followed by a newline. A view group gives the texts of its
		// children in order, depth first, and any other view gives an empty string. For example, a
		// group holding text views a and b gives a, newline, b, newline.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
