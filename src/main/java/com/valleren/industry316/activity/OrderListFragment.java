/*
 * Lists the member's orders through MemberListFragment. HttpApi.getOrderList fetches them under
 * the "orders" key, each row becomes an OrderInfo, and ListOrderAdapter shows them.
 */
package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.ListOrderAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.OrderInfo;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 订单管理: the member's orders. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class OrderListFragment extends MemberListFragment {
	public OrderListFragment() {
		super("orders");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getOrderList(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new OrderInfo(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		// Passing ALL as the row limit means no fetched order is cut off.
		return new ListOrderAdapter(context, list, ALL);
	}
}
