package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 资讯文章
 */
public class Article {

	private String title;
	private String brief;
	private String imgPath;

	public Article(JSONObject json) {
		title = json.optString("title");
		brief = json.optString("brief");
		imgPath = json.optString("imgPath");
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getImgPath() {
		return imgPath;
	}
}
