package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 首页数据，目前没有用到其中的字段
 */
public class IndexData {

	public IndexData(JSONObject json) {
	}
}
