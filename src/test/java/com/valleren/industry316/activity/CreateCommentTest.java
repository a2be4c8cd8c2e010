/*
 * Tests the comment editor as a logged-in member reaches it from the comment list. It reuses
 * CommentListFragmentTest through an instance, reading that instance's server and main fields. The
 * member is set on the application before the list opens, and the editor is built from the intent
 * the comment button records.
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateCommentTest {
	/**
	 * Held for its state: open() fills its server and main fields, and stop() stops its server.
	 */
	private CommentListFragmentTest list = new CommentListFragmentTest();

	/**
	 * The comments start empty, so the list first shows its no-comments prompt.
	 */
	private static final String DATA = "{\"members\":[{\"id\":1,\"name\":\"张三\",\"password\":\"123\"}],\"comments\":[]}";

	@After
	public void stop() {
		list.stop();
	}

	/** The comment list of a logged-in member, its comment button opening the editor. */
	private CreateComment editor(CommentListFragment f) {
		f.getView().findViewById(R.id.comment).performClick();
		// The button's intent is only recorded, so the editor is built from it by hand.
		return Robolectric.buildActivity(CreateComment.class, shadowOf(list.main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void postedCommentShowsInTheList() throws Exception {
		// With a member set and isLogin true, the comment button opens the editor instead of the
		// login screen.
		IndustryApplication.getInstance().setMemberUser(new MemberUser(new JSONObject("{\"id\":1,\"name\":\"张三\"}")));
		CommentListFragment f = list.open(DATA, true);
		Screens.waitFor(() -> CommentListFragmentTest.loadText(f).equals("没有评论，你就是楼主哦"));
		CreateComment c = editor(f);
		((EditText) c.findViewById(R.id.content)).setText("质量不错");
		c.findViewById(R.id.commit).performClick();
		// The editor finishes, and the list then holds the new comment as its only row.
		Screens.waitFor(() -> c.isFinishing() && CommentListFragmentTest.adapter(f).getCount() == 1);
		assertEquals("", CommentListFragmentTest.loadText(f));
		// The stored comment's memberName and memberId come from the logged-in member, and its
		// itemID from the list's arguments.
		JSONObject stored = list.server.data.getJSONArray("comments").getJSONObject(0);
		assertEquals("张三", stored.getString("memberName"));
		assertEquals("1", stored.getString("itemID"));
		assertEquals(1, stored.getLong("memberId"));
	}

	@Test
	public void emptyCommentIsNotSent() throws Exception {
		IndustryApplication.getInstance().setMemberUser(new MemberUser(new JSONObject("{\"id\":1,\"name\":\"张三\"}")));
		CommentListFragment f = list.open(DATA, true);
		CreateComment c = editor(f);
		((EditText) c.findViewById(R.id.content)).setText("  ");
		c.findViewById(R.id.commit).performClick();
		Screens.waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.isFinishing());
		assertEquals(0, list.server.data.getJSONArray("comments").length());
	}
}
