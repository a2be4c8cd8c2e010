package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 供求信息的评论
 */
public class BuySellComment {

	private long id;
	private String memberName;
	private String content;
	private String createTime;

	public BuySellComment(JSONObject json) {
		id = json.optLong("id");
		memberName = json.optString("memberName");
		content = json.optString("content");
		createTime = json.optString("createTime");
	}

	public long getId() {
		return id;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
