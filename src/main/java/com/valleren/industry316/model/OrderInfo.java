package com.valleren.industry316.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单
 */
public class OrderInfo {

	private String orderNum;
	private String totalPrice;
	private long createTime; // 毫秒
	private int paymentStatus; // 见OrderStatus
	private int payType; // 0 线下付款，其他 支付宝
	private ArrayList<OrderProduct> products = new ArrayList<OrderProduct>();

	public OrderInfo(JSONObject json) {
		orderNum = json.optString("orderNum");
		totalPrice = json.optString("totalPrice");
		createTime = json.optLong("createTime");
		paymentStatus = json.optInt("paymentStatus");
		payType = json.optInt("payType");
		JSONArray array = json.optJSONArray("products");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					products.add(new OrderProduct(obj));
				}
			}
		}
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public int getPayType() {
		return payType;
	}

	public ArrayList<OrderProduct> getProducts() {
		return products;
	}
}
