package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 展会
 */
public class Exhibition {

	private String exName;
	private String detail;

	public Exhibition(JSONObject json) {
		exName = json.optString("exName");
		detail = json.optString("detail");
	}

	public String getExName() {
		return exName;
	}

	public String getDetail() {
		return detail;
	}
}
