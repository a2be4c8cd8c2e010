package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 收藏，type 1 商品 2 求购 3 文章；对应的对象没有时为null
 */
public class Collect {

	private int type;
	private Goods good;
	private BuyInfo buyInfo;
	private Article article;

	public Collect(JSONObject json) {
		type = json.optInt("type");
		JSONObject obj = json.optJSONObject("good");
		if (obj != null) {
			good = new Goods(obj);
		}
		obj = json.optJSONObject("buyInfo");
		if (obj != null) {
			buyInfo = new BuyInfo(obj);
		}
		obj = json.optJSONObject("article");
		if (obj != null) {
			article = new Article(obj);
		}
	}

	public int getType() {
		return type;
	}

	public Goods getGood() {
		return good;
	}

	public BuyInfo getBuyInfo() {
		return buyInfo;
	}

	public Article getArticle() {
		return article;
	}
}
