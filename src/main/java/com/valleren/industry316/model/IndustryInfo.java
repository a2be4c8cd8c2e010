package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 行业(职位分类)
 */
public class IndustryInfo {

	private String positionName;

	public IndustryInfo(JSONObject json) {
		positionName = json.optString("positionName");
	}

	public String getPositionName() {
		return positionName;
	}
}
