package com.valleren.industry316;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valleren.industry316.activity.MainActivity;
import com.valleren.industry316.server.IndustryServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** What the tests share: the server stand-in, waiting for requests, and the launcher. */
public class Screens {
	public static IndustryServer server(String json) throws Exception {
		return new IndustryServer(8316, new JSONObject(json));
	}

	/** Runs the main looper until the condition holds, while requests finish on their threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("waited 10 s in vain");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
