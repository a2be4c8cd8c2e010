package com.valleren.industry316.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.adapter.SimpleListAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.config.IntentConstants;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息管理: the titles of the member's messages. The server marks them read as it answers, so
 * the count is cleared and UserActivity's badge told.
 */
@SuppressWarnings("rawtypes")
public class MessageActivity extends MemberListFragment {
	public MessageActivity() {
		super("messages");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMyMessages(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return json.optString("title");
	}

	protected BaseAdapter adapter(ArrayList list) {
		return new SimpleListAdapter(list, context);
	}

	protected void loaded() {
		IndustryApplication.getInstance().setMessageCount(0);
		context.sendBroadcast(new Intent(IntentConstants.CHANGE_MESSAGE));
	}
}
