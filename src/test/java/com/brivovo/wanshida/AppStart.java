package com.brivovo.wanshida;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivovo.wanshida.activity.AppStartActivity;

/**
 * The start (README): launches the app from its launcher activity under Robolectric against the server
 * stand-in, follows it to the main screen, opens each tab, prints the texts it shows and saves a screenshot
 * per tab as target/tab-N.png. Run only by the README's start command; the normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends ShopTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Server stand-in at " + server.baseUrl());
		Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		Activity main = follow(start);
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		for (int i = 0; i < 5; i++) {
			tabHost.setCurrentTab(i);
			waitFor(null);
			System.out.println("== tab " + i + " (" + tabHost.getCurrentTabTag() + ")");
			printTexts(main.getWindow().getDecorView());
			screenshot(main, new File("target/tab-" + i + ".png"));
		}
	}

	/** Runs the activity's work, then launches each activity it starts in turn, up to one that starts none. */
	private Activity follow(Activity activity) throws Exception {
		while (true) {
			waitFor(null);
			System.out.println("-> " + activity.getClass().getSimpleName());
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				return activity;
			}
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot " + file);
	}
}
