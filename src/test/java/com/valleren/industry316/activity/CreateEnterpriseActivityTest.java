/*
 * Tests applying for an enterprise account from the member centre, then editing it through the
 * same first row. It relies on UserActivityTest's helpers for the data, the centre and its row
 * titles. Success is checked in memory, on the server and in the "userMessage" preferences.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.model.MemberUser;
import com.valleren.industry316.server.IndustryServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateEnterpriseActivityTest {
	private IndustryServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** 申请企业账户 from the member centre, as the member taps it. */
	private CreateEnterpriseActivity open(MainActivity main) {
		// The centre's first row records an intent, and the activity is built from it by hand.
		UserActivityTest.rows(main).getChildAt(0).performClick();
		return Robolectric.buildActivity(CreateEnterpriseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void applyingMakesAnEnterpriseMember() throws Exception {
		server = Screens.server("{\"members\":[" + UserActivityTest.MEMBER + "]}");
		MainActivity main = UserActivityTest.openCentre(UserActivityTest.MEMBER, 0);
		CreateEnterpriseActivity apply = open(main);
		((EditText) apply.findViewById(R.id.companyName)).setText("华东阀门有限公司");
		apply.findViewById(R.id.commit).performClick();
		// Waits for the form to finish, which happens only after the server has answered.
		Screens.waitFor(() -> apply.isFinishing());
		MemberUser member = IndustryApplication.getInstance().getMemberUser();
		// Applying turns typeID into 1 and the member's name into the company name.
		assertEquals(1, member.getTypeID());
		assertEquals("华东阀门有限公司", member.getUser().getName());
		assertEquals(1, server.data.getJSONArray("members").getJSONObject(0).getInt("typeID"));
		// The stored preference copy carries the new typeID too.
		assertEquals(1, new JSONObject(main.getSharedPreferences("userMessage", 0).getString("userMessage", "")).getInt("typeID"));
		Screens.waitFor(() -> "企业会员".equals(UserActivityTest.text(main, R.id.grade)));
		// The centre re-renders with the nine rows shown to an enterprise member.
		assertEquals("[企业管理, 订单管理, 求购管理, 供货管理, 人才管理, 评论管理, 消息管理, 我的收藏, 账户管理]", UserActivityTest.titles(main).toString());

		// 企业管理 shows the name; an empty one is refused.
		CreateEnterpriseActivity manage = open(main);
		// The same first row now opens the form filled with the current name.
		EditText name = (EditText) manage.findViewById(R.id.companyName);
		assertEquals("华东阀门有限公司", name.getText().toString());
		name.setText("");
		// An empty name is refused with a toast, and the form stays open.
		manage.findViewById(R.id.commit).performClick();
		Screens.waitFor(() -> "请填写企业名称".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(manage.isFinishing());
	}
}
