package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 投递的简历，info 是投递的招聘信息(没有时为null)
 */
public class DeliverResume {

	private RecruitingInfo info;

	public DeliverResume(JSONObject json) {
		JSONObject obj = json.optJSONObject("info");
		if (obj != null) {
			info = new RecruitingInfo(obj);
		}
	}

	public RecruitingInfo getInfo() {
		return info;
	}
}
