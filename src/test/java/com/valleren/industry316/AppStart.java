/*
 * Everything runs inside one try so that the finally block stops the server on port 8316 even when
 * a step throws. After each step that may start requests, settle() lets them finish. Only one
 * started activity is followed: the one the menu click recorded, if any. The helpers print() and
 * find() both walk the view tree depth-first.
 */
package com.valleren.industry316;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.server.IndustryServer;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): starts the server stand-in on its data
 * file, launches the MAIN/LAUNCHER activity, opens the menu row named by -Drow, prints the texts on
 * screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		String file = System.getProperty("data", "stubs/server/data.json");
		// Reads the whole data file as UTF-8. A missing file or bad JSON throws before the server
		// exists, so there is nothing to stop.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
		IndustryServer server = new IndustryServer(8316, data);
		try {
			// The device's location: the first company's, so that the map has neighbours.
			JSONObject first = data.optJSONArray("enterMembers") == null ? null : data.optJSONArray("enterMembers").optJSONObject(0);
			// With no "enterMembers" array, or an empty one, no location is set and the app sees
			// no last known fix.
			if (first != null) {
				Location fix = new Location(LocationManager.GPS_PROVIDER);
				// The first company must carry numeric latitude and longitude strings. A missing
				// one gives "", and parseDouble then throws and ends the run.
				fix.setLatitude(Double.parseDouble(first.optString("latitude")));
				fix.setLongitude(Double.parseDouble(first.optString("longitude")));
				shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
						.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
			}
			// setPackage limits resolution to this app's own activities, so the class launched is
			// whichever one its manifest marks as MAIN/LAUNCHER.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			// setup() drives the activity through create, start, resume and becoming visible, so
			// its window is laid out before anything reads it.
			Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
					.setup().get();
			settle();
			String row = System.getProperty("row");
			// With no -Drow, or an empty one, no row is clicked and the launch screen is the one
			// printed.
			if (row != null && !row.isEmpty()) {
				// Takes the first ListView found depth-first as the menu. The run fails if the
				// screen has none.
				ListView menu = find(activity.getWindow().getDecorView(), ListView.class);
				for (int i = 0; i < menu.getAdapter().getCount(); i++) {
					// Rows are matched by equals() against the adapter's item, so the -Drow text
					// must equal the item itself. Every matching row is clicked, not only the
					// first.
					if (row.equals(menu.getAdapter().getItem(i))) {
						menu.performItemClick(null, i, i);
					}
				}
				settle();
			}
			// Robolectric records started activities without running them. This takes the recorded
			// intent and builds that activity by hand.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				settle();
			}
			System.out.println("== " + activity.getClass().getSimpleName());
			View window = activity.getWindow().getDecorView();
			print(window);
			// The latest dialog may come from either activity. It is printed only while it is
			// still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
			// createBitmap rejects zero sizes, so an unmeasured 0×0 window still gets a 1×1
			// bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
			window.draw(new android.graphics.Canvas(bitmap));
			// The target directory must already exist, or FileOutputStream throws.
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== wrote target/screen.png");
		} finally {
			server.stop();
		}
	}

	/** Lets the first requests finish. */
	private static void settle() throws InterruptedException {
		// 100 rounds of idling the main looper, with 30 ms sleeps between them: at least about 3
		// s, during which background request threads can post their results.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	/**
	 * A view that is not VISIBLE is skipped together with its whole subtree. TextView subclasses
	 * such as buttons and edit fields are printed too, but empty texts are not.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Pre-order search: the view itself is tested before its children, the first match in child
	 * order wins, and null means none was found.
	 */
	private static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
