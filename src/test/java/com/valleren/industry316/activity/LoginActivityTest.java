/*
 * Tests logging in through the launcher's menu while nobody is logged in. login() starts the
 * server with one member and three messages, and registers a receiver that records each login
 * broadcast's "type" into types. It then opens the login screen from menu row 3, types the
 * credentials and taps login. The tests check the result code, the broadcast, the kept member, the
 * unread count and the stored preferences.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.server.IndustryServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private IndustryServer server;
	/**
	 * JUnit makes a new instance per test, so this list starts empty in each one.
	 */
	private final List<Integer> types = new ArrayList<Integer>();

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** The login screen as the launcher's 我的 row opens it while nobody is logged in, name and password typed. */
	private LoginActivity login(String name, String password) throws Exception {
		// Member 1 has two messages, one unread. The unread one for member 2 must not be counted.
		server = Screens.server("{\"members\":[{\"id\":1,\"name\":\"张三\",\"typeID\":0,\"password\":\"123\"}],"
				+ "\"messages\":[{\"id\":1,\"memberId\":1,\"title\":\"a\",\"read\":false},{\"id\":2,\"memberId\":1,\"title\":\"b\",\"read\":true},"
				+ "{\"id\":3,\"memberId\":2,\"title\":\"c\",\"read\":false}]}");
		// Registered on the application, so it still receives after the login screen finishes. An
		// intent with no extra records -1.
		IndustryApplication.getInstance().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				types.add(intent.getIntExtra("type", -1));
			}
		}, new IntentFilter("com.valleren.action.loginSuccessAction"));
		MainActivity main = Screens.launch();
		ListView rows = (ListView) main.getSlidingMenu().getChildAt(1);
		rows.performItemClick(null, 3, 3);
		// Row 3 starts the login screen for a result, so the intent is taken from the for-result
		// record.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void rightPasswordKeepsMemberAndBroadcastsType() throws Exception {
		LoginActivity login = login("张三", "123");
		// Waits for both the finish and the broadcast, which may arrive in either order.
		Screens.waitFor(() -> login.isFinishing() && types.size() == 1);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The broadcast carries type 2 for this member, although the member's typeID is 0.
		assertEquals(2, (int) types.get(0));
		IndustryApplication app = IndustryApplication.getInstance();
		assertEquals(1, app.getMemberID());
		// 1: only member 1's unread message counts.
		assertEquals(1, app.getMessageCount());
		JSONObject kept = new JSONObject(app.getSharedPreferences("userMessage", Context.MODE_PRIVATE).getString("userMessage", "{}"));
		assertEquals("张三", kept.getString("name"));
		// The password is not kept in the stored copy.
		assertFalse(kept.has("password"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = login("张三", "456");
		Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertTrue(types.isEmpty());
		// A refused login stores no member and no preference.
		assertNull(IndustryApplication.getInstance().getMemberUser());
		assertNull(IndustryApplication.getInstance().getSharedPreferences("userMessage", Context.MODE_PRIVATE).getString("userMessage", null));
	}
}
