package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 广告
 */
public class Advert {

	private String name;
	private String imgPath;
	private String link;

	public Advert(JSONObject json) {
		name = json.optString("name");
		imgPath = json.optString("imgPath");
		link = json.optString("link");
	}

	public String getName() {
		return name;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getLink() {
		return link;
	}
}
