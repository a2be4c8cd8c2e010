/*
 * Lists the resumes the member delivered through MemberListFragment. HttpApi.getMyDeliverResumes
 * fetches them under the "deliverResumes" key, each row becomes a DeliverResume, and ResumeAdapter
 * shows them.
 */
package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.ResumeAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.DeliverResume;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 求职管理: the resumes the member delivered, each with its recruiting info. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MyResumeList extends MemberListFragment {
	public MyResumeList() {
		super("deliverResumes");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMyDeliverResumes(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new DeliverResume(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		// Passing ALL as the row limit means no fetched resume is cut off.
		return new ResumeAdapter(context, list, ALL);
	}
}
