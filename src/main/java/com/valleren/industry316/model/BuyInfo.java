package com.valleren.industry316.model;

import org.json.JSONObject;

/**
 * 求购信息
 */
public class BuyInfo {

	private String subject;
	private String goodsPrice;
	private String imagePath;
	private String goodsDescStr;
	private String businessName;

	public BuyInfo(JSONObject json) {
		subject = json.optString("subject");
		goodsPrice = json.optString("goodsPrice");
		imagePath = json.optString("imagePath");
		goodsDescStr = json.optString("goodsDescStr");
		businessName = json.optString("businessName");
	}

	public String getSubject() {
		return subject;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getGoodsDescStr() {
		return goodsDescStr;
	}

	public String getBusinessName() {
		return businessName;
	}
}
