package com.valleren.industry316.model;

/**
 * 订单的付款状态
 */
public class OrderStatus {

	public static String getOrderStatus(int paymentStatus) {
		switch (paymentStatus) {
		case 0:
			return "未付款";
		case 1:
			return "已付款";
		case 2:
			return "已发货";
		case 3:
			return "已完成";
		default:
			return "未知";
		}
	}
}
