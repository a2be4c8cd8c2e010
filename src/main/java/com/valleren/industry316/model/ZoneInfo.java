package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 地区
 */
public class ZoneInfo {

	private String zoneName;

	public ZoneInfo(JSONObject json) {
		zoneName = json.optString("zoneName");
	}

	public String getZoneName() {
		return zoneName;
	}
}
