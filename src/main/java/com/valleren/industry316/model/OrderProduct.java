package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 订单里的商品
 */
public class OrderProduct {

	private String goodsName;
	private String goodsThumb;

	public OrderProduct(JSONObject json) {
		goodsName = json.optString("goodsName");
		goodsThumb = json.optString("goodsThumb");
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsThumb() {
		return goodsThumb;
	}
}
