/*
 * Lists the member's collects through MemberListFragment. HttpApi.getMyCollects fetches them under
 * the "collects" key, each row becomes a Collect, and MyCollectAdapter shows them.
 */
package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.MyCollectAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.Collect;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 我的收藏: the member's collects (goods, buy infos and articles). */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MyCollectList extends MemberListFragment {
	public MyCollectList() {
		super("collects");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMyCollects(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new Collect(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		// Passing ALL as the row limit means no fetched collect is cut off.
		return new MyCollectAdapter(context, list, ALL);
	}
}
