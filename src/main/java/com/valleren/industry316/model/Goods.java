package com.valleren.industry316.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品(供应信息)
 */
public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long memberId; // 卖家的会员id
	private int type;
	private int searchType; // 0 商品 1 详情 2 链接
	private String goodsName;
	private String goodsThumb;
	private String goodsImg; // 多张图片用逗号分隔
	private String goodsPrice;
	private String goodsDescStr;
	private String subject;
	private String businessName;
	private String searchUrl;

	public Goods(JSONObject json) {
		id = json.optLong("id");
		memberId = json.optLong("memberId");
		type = json.optInt("type");
		searchType = json.optInt("searchType");
		goodsName = json.optString("goodsName");
		goodsThumb = json.optString("goodsThumb");
		goodsImg = json.optString("goodsImg");
		goodsPrice = json.optString("goodsPrice");
		goodsDescStr = json.optString("goodsDescStr");
		subject = json.optString("subject");
		businessName = json.optString("businessName");
		searchUrl = json.optString("searchUrl");
	}

	public long getId() {
		return id;
	}

	public long getMemberId() {
		return memberId;
	}

	public int getType() {
		return type;
	}

	public int getSearchType() {
		return searchType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsThumb() {
		return goodsThumb;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsDescStr() {
		return goodsDescStr;
	}

	public String getSubject() {
		return subject;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getSearchUrl() {
		return searchUrl;
	}
}
