/*
 * Tests the member centre and shares openCentre, rows and MEMBER with UpdatePasswordActivityTest.
 * openCentre stores a member as a login would, in the application and in the 'userMessage'
 * preferences, then opens the centre from the sliding menu. rows, titles and badge read the
 * centre's table of nine rows. The tests cover the rows for ordinary and enterprise members, the
 * message badge, the pages that row taps open, a photo change through gallery or camera followed
 * by a crop and an upload, and logout.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.model.MemberUser;
import com.valleren.industry316.server.IndustryServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	/**
	 * typeID 0 gives an ordinary member and ENTERPRISE's typeID 1 an enterprise one with a nested
	 * company user; MEMBER's password is the old password UpdatePasswordActivityTest enters.
	 */
	static final String MEMBER = "{\"id\":1,\"typeID\":0,\"name\":\"张三\",\"photo\":\"\",\"password\":\"123456\"}";
	static final String ENTERPRISE = "{\"id\":2,\"typeID\":1,\"name\":\"李四\",\"photo\":\"\",\"user\":{\"id\":1,\"name\":\"华东阀门\"}}";
	/**
	 * Gives the photo test a directory that is passed to the server as filesDir.
	 */
	@Rule
	public TemporaryFolder files = new TemporaryFolder();
	private IndustryServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** Keeps the member as a login does, then opens 我的 from the launcher's menu. */
	static MainActivity openCentre(String member, int messages) throws Exception {
		IndustryApplication app = IndustryApplication.getInstance();
		app.setMemberUser(new MemberUser(new JSONObject(member)));
		app.setMessageCount(messages);
		// The preference entry holds the same JSON; the photo and logout tests check that it is
		// updated or removed.
		app.getSharedPreferences("userMessage", Context.MODE_PRIVATE).edit().putString("userMessage", member).commit();
		MainActivity main = Screens.launch();
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 3, 3);
		Screens.waitFor(() -> rows(main) != null);
		return main;
	}

	static ViewGroup rows(Activity main) {
		ViewGroup table = (ViewGroup) main.findViewById(R.id.tableView);
		// Null until the table has its first child, so openCentre's wait ends only once the rows
		// are built.
		return table == null || table.getChildCount() == 0 ? null : (ViewGroup) table.getChildAt(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ArrayList<String> titles(Activity main) {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(main).getChildCount(); i++) {
			titles.add(((TextView) rows(main).getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	static boolean badge(Activity main, int row) {
		// A row shows a badge when its itemCount view is visible.
		return rows(main).getChildAt(row).findViewById(R.id.itemCount).getVisibility() == View.VISIBLE;
	}

	@Test
	public void nineRowsByMemberTypeAndMessageBadge() throws Exception {
		MainActivity main = openCentre(MEMBER, 2);
		assertEquals("[申请企业账户, 订单管理, 求购管理, 供货管理, 求职管理, 评论管理, 消息管理, 我的收藏, 账户管理]", titles(main).toString());
		assertEquals("张三", text(main, R.id.member_name));
		assertEquals("普通会员", text(main, R.id.grade));
		// A message count of 2 puts the badge on row 6, the messages row, but not on row 5.
		assertTrue(badge(main, 6));
		assertFalse(badge(main, 5));
		IndustryApplication.getInstance().setMessageCount(0);
		// After the count drops to 0, the changeMessageAction broadcast must hide the badge.
		main.sendBroadcast(new Intent("com.valleren.action.changeMessageAction"));
		Screens.waitFor(() -> !badge(main, 6));

		// Opening again with the enterprise member changes rows 0 and 4 and the grade text.
		MainActivity enterprise = openCentre(ENTERPRISE, 0);
		assertEquals("[企业管理, 订单管理, 求购管理, 供货管理, 人才管理, 评论管理, 消息管理, 我的收藏, 账户管理]", titles(enterprise).toString());
		assertEquals("企业会员", text(enterprise, R.id.grade));
		assertFalse(badge(enterprise, 6));
	}

	@Test
	public void rowTapOpensItsPage() throws Exception {
		server = Screens.server("{\"members\":[" + MEMBER + "]}");
		MainActivity main = openCentre(MEMBER, 0);
		// Rows 0 and 8 start activities with their title as modularName, while row 7 puts
		// MyCollectList in the fragment container.
		rows(main).getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CreateEnterpriseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("申请企业账户", intent.getStringExtra("modularName"));
		rows(main).getChildAt(8).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdatePasswordActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("账户管理", intent.getStringExtra("modularName"));
		rows(main).getChildAt(7).performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MyCollectList);
	}

	@Test
	public void croppedGalleryPhotoIsUploadedAndShown() throws Exception {
		// JSONObject.quote escapes the temporary folder path so it fits inside the JSON text.
		server = Screens.server("{\"filesDir\":" + JSONObject.quote(files.getRoot().getPath()) + ",\"members\":[" + MEMBER + "]}");
		MainActivity main = openCentre(MEMBER, 0);
		main.findViewById(R.id.image).performClick();
		// Item 0 of the chooser dialog picks from the gallery with request code 2; in the camera
		// test, item 1 uses request code 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		// Returning a media URI from the picker leads to a crop request, started later, hence the
		// wait for the next started activity.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Screens.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(0, crop.requestCode);
		// The crop writes a 48x48 picture where it was told to.
		Files.copy(main.getResources().openRawResource(R.drawable.account), Paths.get(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);

		ImageView photo = (ImageView) main.findViewById(R.id.imageDetail);
		// A 48-pixel-wide bitmap in the photo view shows that the cropped file is what is
		// displayed.
		Screens.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);
		String path = IndustryApplication.getInstance().getMemberUser().getPhoto();
		// The member's new photo path starts with files/logo_1_, and the stored preference JSON
		// must hold the same path.
		assertTrue(path, path.startsWith("files/logo_1_"));
		assertEquals(path, new JSONObject(main.getSharedPreferences("userMessage", 0).getString("userMessage", "")).getString("photo"));
	}

	@Test
	public void failedCameraUploadSaysSo() throws Exception {
		// With no members on the server and a three-byte file as the crop's output, the upload
		// ends in the failure toast.
		server = Screens.server("{\"members\":[]}");
		MainActivity main = openCentre(MEMBER, 0);
		main.findViewById(R.id.image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, shot.requestCode);
		Uri orig = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		Screens.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		// The crop is told to read the very URI the camera was told to write.
		assertEquals(orig, crop.intent.getData());
		Files.write(Paths.get(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] { 1, 2, 3 });
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Screens.waitFor(() -> "上传头像失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logoutDropsMemberAndLeavesCentre() throws Exception {
		MainActivity main = openCentre(MEMBER, 0);
		ViewGroup topbar = (ViewGroup) main.findViewById(R.id.topbar);
		// The logout button is the top bar's last child.
		TextView logout = (TextView) topbar.getChildAt(topbar.getChildCount() - 1);
		assertEquals("注销", logout.getText().toString());
		logout.performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MapActivity);
		assertNull(IndustryApplication.getInstance().getMemberUser());
		// With both the application's member and the preference entry cleared, the centre's menu
		// entry must now start LoginActivity.
		assertFalse(main.getSharedPreferences("userMessage", 0).contains("userMessage"));
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 3, 3);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
