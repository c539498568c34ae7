package com.brivovo.wanshida.activity;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivovo.wanshida.ShopTestBase;

/** What the screen tests of this package share besides ShopTestBase: products clicked, choosers, texts. */
abstract class ScreenTestBase extends ShopTestBase {

	/** Clicks a button of ProductDetailActivity (add to cart, collect) for each product once it has loaded. */
	void onProducts(int buttonId, String... ids) throws Exception {
		for (String id : ids) {
			View b = start(new Intent(app, ProductDetailActivity.class).putExtra("productId", Integer.parseInt(id)))
					.findViewById(buttonId);
			waitFor(() -> b.isEnabled());
			b.performClick();
		}
	}

	/** Opens the chooser the caller started for a result, picks a row of its list and hands the result back. */
	void pick(Activity caller, int listId, int position) throws Exception {
		Intent next = shadowOf(caller).getNextStartedActivityForResult().intent;
		Activity a = start(next);
		ListView lv = (ListView) a.findViewById(listId);
		waitFor(() -> lv.getCount() > position);
		lv.performItemClick(null, position, 0);
		ShadowActivity chooser = shadowOf(a);
		shadowOf(caller).receiveResult(next, chooser.getResultCode(), chooser.getResultIntent());
	}

	/** The texts of the view with the id and its visible children, one per line. */
	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}
}
