package com.valleren.industry316.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品分类
 */
public class GoodsCata implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String appID;
	private String cataCode;
	private String cataName;

	public GoodsCata(JSONObject json) {
		id = json.optLong("id");
		appID = json.optString("appID");
		cataCode = json.optString("cataCode");
		cataName = json.optString("cataName");
	}

	public long getId() {
		return id;
	}

	public String getAppID() {
		return appID;
	}

	public String getCataCode() {
		return cataCode;
	}

	public String getCataName() {
		return cataName;
	}
}
