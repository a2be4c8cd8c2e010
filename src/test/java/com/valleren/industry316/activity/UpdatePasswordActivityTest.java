/*
 * Walks through the change-password screen reached from row 8 of the member centre, using a server
 * that holds member 1 with password 123456. change fills the three fields and taps commit. A wrong
 * old password and mismatched new passwords each end in a toast, leaving the screen open and the
 * stored password untouched, while a valid change finishes the screen. A real login through
 * HttpApi with the new password then proves the server stored it.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.server.IndustryServer;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.TixaException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {
	private IndustryServer server;

	@After
	public void stop() {
		server.stop();
	}

	private static void change(UpdatePasswordActivity a, String old, String pass, String again) {
		((EditText) a.findViewById(R.id.oldPass)).setText(old);
		((EditText) a.findViewById(R.id.newPass)).setText(pass);
		((EditText) a.findViewById(R.id.newPass_con)).setText(again);
		a.findViewById(R.id.commit).performClick();
	}

	@Test
	public void oldPasswordIsCheckedBeforeTheChange() throws Exception {
		server = Screens.server("{\"members\":[" + UserActivityTest.MEMBER + "]}");
		MainActivity main = UserActivityTest.openCentre(UserActivityTest.MEMBER, 0);
		UserActivityTest.rows(main).getChildAt(8).performClick();
		// The activity is built from the intent the row tap started, so it gets the same extras.
		UpdatePasswordActivity a = Robolectric.buildActivity(UpdatePasswordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		change(a, "111111", "654321", "654321");
		Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		change(a, "123456", "654321", "654320");
		Screens.waitFor(() -> "两次输入的新密码不一致".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// Neither rejected attempt changed the password stored on the server.
		assertEquals("123456", server.data.getJSONArray("members").getJSONObject(0).getString("password"));

		change(a, "123456", "654321", "654321");
		Screens.waitFor(() -> a.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		AtomicReference<String> login = new AtomicReference<String>();
		// Every callback stores a result, so the wait ends on success or failure; a failure's
		// string would then make the JSON parse below fail.
		new HttpApi("316").login("张三", "654321", new RequestListener() {
			public void onComplete(String response) {
				login.set(response);
			}

			public void onIOException(IOException e) {
				login.set("" + e);
			}

			public void onError(TixaException e) {
				login.set("" + e);
			}
		});
		Screens.waitFor(() -> login.get() != null);
		// The login answer's UserMember id 1 is member 1.
		assertEquals(1, new JSONObject(login.get()).getJSONObject("UserMember").getInt("id"));
	}
}
