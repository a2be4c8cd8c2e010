/*
 * Lists the member's own comments through MemberListFragment. HttpApi.getMyComments fetches them
 * under the "comments" key, each row becomes a BuySellComment, and CommentAdapter shows them.
 */
package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.CommentAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.BuySellComment;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 评论管理: the comments the member wrote. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MyCommentList extends MemberListFragment {
	public MyCommentList() {
		super("comments");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMyComments(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new BuySellComment(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		// Passing ALL as the row limit means no fetched comment is cut off.
		return new CommentAdapter(context, list, ALL);
	}
}
