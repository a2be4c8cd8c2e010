package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 登录的会员(UserMember)
 */
public class MemberUser {

	private long id;
	private int typeID; // 1 企业会员
	private String name;
	private String photo;
	private EnterpriseUser user; // 企业信息，没有时为null

	public MemberUser(JSONObject json) {
		id = json.optLong("id");
		typeID = json.optInt("typeID");
		name = json.optString("name");
		photo = json.optString("photo");
		JSONObject obj = json.optJSONObject("user");
		if (obj != null) {
			user = new EnterpriseUser(obj);
		}
	}

	public long getId() {
		return id;
	}

	public int getTypeID() {
		return typeID;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public EnterpriseUser getUser() {
		return user;
	}
}
