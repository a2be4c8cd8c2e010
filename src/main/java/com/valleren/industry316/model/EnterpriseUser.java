package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 会员所属的企业
 */
public class EnterpriseUser {

	private long id;
	private String name;

	public EnterpriseUser(JSONObject json) {
		id = json.optLong("id");
		name = json.optString("name");
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
