package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 简历
 */
public class Resume {

	private String pname;
	private int sex; // 0 男
	private String birthDay;
	private String jobPosition;
	private String photo;
	private long createTime; // 毫秒
	private String talentName;

	public Resume(JSONObject json) {
		pname = json.optString("pname");
		sex = json.optInt("sex");
		birthDay = json.optString("birthDay");
		jobPosition = json.optString("jobPosition");
		photo = json.optString("photo");
		createTime = json.optLong("createTime");
		talentName = json.optString("talentName");
	}

	public String getPname() {
		return pname;
	}

	public int getSex() {
		return sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getJobPosition() {
		return jobPosition;
	}

	public String getPhoto() {
		return photo;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getTalentName() {
		return talentName;
	}
}
