package com.brivovo.wanshida.activity;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.ShopTestBase;

/** What the screen tests of this package share: starting screens, logging in, carts, choosers, texts. */
abstract class ScreenTestBase extends ShopTestBase {
	final Application app = RuntimeEnvironment.getApplication();

	/** Starts the screen the intent names, with the intent's extras, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Logs in with the seed account on LoginActivity, opened by this intent or (null) directly. */
	void login(Intent intent) throws Exception {
		Activity a = start(intent != null ? intent : new Intent(app, LoginActivity.class));
		((EditText) a.findViewById(R.id.login_account_et)).setText("13800000000");
		((EditText) a.findViewById(R.id.login_password_et)).setText("123456");
		a.findViewById(R.id.login_btn).performClick();
		waitFor(() -> a.isFinishing());
	}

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

	/** A row of one of the stand-in's tables. */
	JSONObject row(String table, String key, String value) throws Exception {
		JSONArray rows = server.table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** The texts of the view and its visible children. */
	static String text(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}
}
