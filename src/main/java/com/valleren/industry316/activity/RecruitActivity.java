package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.RecruitAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.RecruitingInfo;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 人才管理: the enterprise member's recruiting infos. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RecruitActivity extends MemberListFragment {
	public RecruitActivity() {
		super("recruits");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMyRecruits(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new RecruitingInfo(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		return new RecruitAdapter(context, list, ALL);
	}
}
