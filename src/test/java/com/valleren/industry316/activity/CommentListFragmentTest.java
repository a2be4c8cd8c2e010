/*
 * Tests the comment list's first page, its "see more" footer, its empty, failure and retry states,
 * and the login gate on its comment button. open() starts the server with the test's data and adds
 * the fragment to the launcher's container. The helpers read the footer-wrapped adapter and the
 * load view's prompt, and each state is reached by polling with Screens.waitFor. CreateCommentTest
 * reuses open(), the helpers and the server and main fields through an instance.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.adapter.CommentAdapter;
import com.valleren.industry316.server.IndustryServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
	/**
	 * Some tests replace or stop this server partway through. stop() acts on whichever server the
	 * field holds last.
	 */
	IndustryServer server;
	MainActivity main;

	@After
	public void stop() {
		// Null when a test failed before open() assigned it.
		if (server != null) {
			server.stop();
		}
	}

	/** n comments on goods 1 (type 1), ids 1..n, plus one on another goods. */
	static String comments(int n) {
		// The comment with id 100 is on itemID "2", so it must never show in goods 1's list. With
		// n = 25 the array has 26 entries, 25 of which match.
		StringBuilder sb = new StringBuilder("[{\"id\":100,\"memberName\":\"李四\",\"content\":\"别的\",\"itemID\":\"2\",\"type\":1}");
		for (int i = 1; i <= n; i++) {
			// Ids rise from 1 to n and the content is "评论" plus the id. A newest-first list
			// therefore shows "评论25" first and "评论1" last.
			sb.append(",{\"id\":").append(i).append(",\"memberName\":\"张三\",\"content\":\"评论").append(i)
					.append("\",\"createTime\":\"2014-05-01 10:00\",\"itemID\":\"1\",\"type\":1,\"memberId\":1}");
		}
		return sb.append("]").toString();
	}

	/** Starts the server with the data, and the fragment on goods 1 as a goods detail opens it. */
	CommentListFragment open(String data, boolean isLogin) throws Exception {
		// The server starts before the launcher, so the launcher's own first requests already find
		// it.
		server = Screens.server(data);
		main = Screens.launch();
		CommentListFragment fragment = new CommentListFragment();
		Bundle args = new Bundle();
		args.putString("itemID", "1");
		args.putString("itemMemberID", "2");
		args.putInt("type", 1);
		args.putBoolean("isLogin", isLogin);
		fragment.setArguments(args);
		// commit() is asynchronous; waitFor then idles the looper until the fragment's view
		// exists.
		main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
		Screens.waitFor(() -> fragment.getView() != null);
		return fragment;
	}

	static HeaderViewListAdapter rows(CommentListFragment f) {
		// The list carries a footer, so ListView wraps the CommentAdapter in a
		// HeaderViewListAdapter. The last wrapped row is the footer.
		return (HeaderViewListAdapter) ((ListView) f.getView().findViewById(R.id.list)).getAdapter();
	}

	static CommentAdapter adapter(CommentListFragment f) {
		return (CommentAdapter) rows(f).getWrappedAdapter();
	}

	static String loadText(CommentListFragment f) {
		ViewGroup load = (ViewGroup) f.getView().findViewById(R.id.loadView);
		// The prompt text is the load view's second child. "" means the load view is hidden, not
		// that its text is empty.
		return load.getVisibility() == View.VISIBLE ? ((TextView) load.getChildAt(1)).getText().toString() : "";
	}

	@Test
	public void firstPageThenSeeMoreFetchesTheRest() throws Exception {
		CommentListFragment f = open("{\"comments\":" + comments(25) + "}", false);
		// 25 matching comments, but only 20 rows arrive, which is the first page.
		Screens.waitFor(() -> adapter(f).getCount() == 20);
		assertEquals("", loadText(f));
		CommentAdapter a = adapter(f);
		View row = a.getView(0, null, null);
		assertEquals("评论25", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("张三", ((TextView) row.findViewById(R.id.userName)).getText().toString());
		assertEquals(1, rows(f).getFootersCount());
		View footer = rows(f).getView(rows(f).getCount() - 1, null, null);
		assertEquals("查看更多", ((TextView) footer.findViewById(R.id.seeMoreText)).getText().toString());

		footer.performClick();
		// The footer click fetches the rest: 20 + 5 = 25 rows, ending with the oldest, "评论1".
		Screens.waitFor(() -> a.getCount() == 25);
		assertEquals("评论1", ((TextView) a.getView(24, null, null).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void failedNextPageLeavesSeeMoreToFetchAgain() throws Exception {
		CommentListFragment f = open("{\"comments\":" + comments(25) + "}", false);
		Screens.waitFor(() -> adapter(f).getCount() == 20);
		View footer = rows(f).getView(rows(f).getCount() - 1, null, null);
		// Keeps the real array to restore later. Storing a string in its place makes the server's
		// comments call fail.
		Object comments = server.data.get("comments");
		server.data.put("comments", "broken");
		footer.performClick();
		// A failed next page shows the "nonetwork" toast instead of the retry prompt, and resets
		// the footer text and progress bar so the footer can be tapped again.
		Screens.waitFor(() -> main.getString(R.string.nonetwork).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("查看更多", ((TextView) footer.findViewById(R.id.seeMoreText)).getText().toString());
		assertEquals(View.GONE, footer.findViewById(R.id.seeMore_progressBar).getVisibility());

		server.data.put("comments", comments);
		footer.performClick();
		Screens.waitFor(() -> adapter(f).getCount() == 25);
	}

	@Test
	public void lostConnectionShowsRetryOrLeavesSeeMore() throws Exception {
		CommentListFragment f = open("{\"comments\":" + comments(0) + "}", false);
		Screens.waitFor(() -> loadText(f).equals("没有评论，你就是楼主哦"));
		server.stop();
		// With the server stopped, this broadcast makes the list reload, and the failed connection
		// shows the retry prompt.
		main.sendBroadcast(new Intent("com.valleren.action.sendCommentAction"));
		Screens.waitFor(() -> loadText(f).equals("网络不给力，点击重试"));

		// A new server on the same port. Tapping the load view retries and now gets a first page.
		server = Screens.server("{\"comments\":" + comments(25) + "}");
		f.getView().findViewById(R.id.loadView).performClick();
		Screens.waitFor(() -> adapter(f).getCount() == 20);
		// Stopping again means the next-page fetch loses its connection, which ends in the same
		// toast and footer reset as a failed call.
		server.stop();
		View footer = rows(f).getView(rows(f).getCount() - 1, null, null);
		footer.performClick();
		Screens.waitFor(() -> main.getString(R.string.nonetwork).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("查看更多", ((TextView) footer.findViewById(R.id.seeMoreText)).getText().toString());
	}

	@Test
	public void noCommentsShowsPrompt() throws Exception {
		CommentListFragment f = open("{\"comments\":" + comments(0) + "}", false);
		Screens.waitFor(() -> loadText(f).equals("没有评论，你就是楼主哦"));
		assertEquals(0, adapter(f).getCount());
	}

	@Test
	public void failureShowsRetryAndRetryFetches() throws Exception {
		CommentListFragment f = open("{\"comments\":\"broken\"}", false);
		Screens.waitFor(() -> loadText(f).equals("网络不给力，点击重试"));
		// Mending the data in place is enough; the retry tap refetches from the same server.
		server.data.put("comments", new JSONArray(comments(3)));
		f.getView().findViewById(R.id.loadView).performClick();
		Screens.waitFor(() -> adapter(f).getCount() == 3);
		assertEquals("", loadText(f));
	}

	@Test
	public void commentButtonAsksForLoginUntilLoginOfType1() throws Exception {
		// With isLogin false, the comment button starts LoginActivity and passes type 1.
		CommentListFragment f = open("{\"comments\":" + comments(1) + "}", false);
		View comment = f.getView().findViewById(R.id.comment);
		comment.performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("type", 0));

		main.sendBroadcast(new Intent("com.valleren.action.loginSuccessAction").putExtra("type", 0));
		// waitFor with an always-true condition idles the looper once, so the broadcast is
		// delivered before the next tap.
		Screens.waitFor(() -> true);
		comment.performClick();
		// A login broadcast of type 0 does not unlock commenting; only type 1 does.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.sendBroadcast(new Intent("com.valleren.action.loginSuccessAction").putExtra("type", 1));
		Screens.waitFor(() -> true);
		comment.performClick();
		Intent create = shadowOf(main).getNextStartedActivity();
		// The editor gets itemID and itemMemberID as given in the fragment's arguments.
		assertEquals(CreateComment.class.getName(), create.getComponent().getClassName());
		assertEquals("1", create.getStringExtra("itemID"));
		assertEquals("2", create.getStringExtra("itemMemberID"));
	}
}
