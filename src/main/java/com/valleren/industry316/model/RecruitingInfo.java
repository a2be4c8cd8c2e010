package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 招聘信息
 */
public class RecruitingInfo {

	private String createTime; // 日期字符串，如 2014-05-20
	private String hiringCompany;
	private String catalogueCode; // 逗号分隔，第二项是行业
	private String positionCode;
	private String salary; // 数字
	private String linkTel;

	public RecruitingInfo(JSONObject json) {
		createTime = json.optString("createTime");
		hiringCompany = json.optString("hiringCompany");
		catalogueCode = json.optString("catalogueCode");
		positionCode = json.optString("positionCode");
		salary = json.optString("salary");
		linkTel = json.optString("linkTel");
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getHiringCompany() {
		return hiringCompany;
	}

	public String getCatalogueCode() {
		return catalogueCode;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public String getSalary() {
		return salary;
	}

	public String getLinkTel() {
		return linkTel;
	}
}
