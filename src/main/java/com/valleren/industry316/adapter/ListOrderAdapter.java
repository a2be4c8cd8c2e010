/*
 * Fills an order list with one row per OrderInfo. Each row shows the order number, total price,
 * creation date, payment status and payment type, plus the name and thumbnail of the order's first
 * product. Visible rows follow the same cap as the other paged adapters: the list size while it is
 * below rowNum, otherwise the count set through setCount.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.model.OrderInfo;
import com.valleren.industry316.model.OrderStatus;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.DateUtil;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.util.ArrayList;
import java.util.Date;

public class ListOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<OrderInfo> myData;
	private Context context;
	private int rowNum = 0;
	/**
	 * Rows shown once the list reaches rowNum; starts equal to rowNum and must not exceed the list
	 * size.
	 */
	private int count;
	private AsyncImageLoader loader;

	public ListOrderAdapter(Context context, ArrayList<OrderInfo> data,
			int rowNum) {
		this.context = context;
		this.myData = data;
		this.rowNum = rowNum;
		this.count = rowNum;
		mInflater = LayoutInflater.from(context);
		loader = new AsyncImageLoader();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(ArrayList<OrderInfo> data) {
		this.myData = data;
	}

	@Override
	public int getCount() {
		return myData.size() < rowNum ? myData.size() : count;
	}

	@Override
	public Object getItem(int position) {
		return myData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row; convertView is not reused.
		View view;
		ViewHolder holder = new ViewHolder();
		view = mInflater.inflate(R.layout.order_list_item, null);
		holder.orderNo = (TextView) view.findViewById(R.id.orderNo);
		holder.money = (TextView) view.findViewById(R.id.orderPrice);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.picture = (ImageView) view.findViewById(R.id.productImg);
		holder.time = (TextView) view.findViewById(R.id.orderTime);
		holder.orderStatus = (TextView) view.findViewById(R.id.orderStatus);
		holder.pay = (TextView) view.findViewById(R.id.pay);
		OrderInfo info = myData.get(position);
		holder.orderNo.setText(info.getOrderNum());
		holder.money.setText(info.getTotalPrice() + "");

		// createTime is read as milliseconds since the epoch, and the pattern keeps a trailing
		// space after the day.
		holder.time.setText(DateUtil.dateFormat(new Date(info.getCreateTime()),
				"yyyy-MM-dd "));

		// Only the first product is shown, so every order needs at least one product or get(0)
		// throws.
		FileUtil.setImage(holder.picture,
				StrUtil.formatUrlHasHttp(info.getProducts().get(0)
						.getGoodsThumb()), loader, R.drawable.tixa);
		holder.name.setText(info.getProducts().get(0).getGoodsName());
		// The numeric payment status is turned into display text by OrderStatus.getOrderStatus.
		holder.orderStatus.setText(OrderStatus.getOrderStatus(info
				.getPaymentStatus()));
		// Pay type 0 shows the offline-payment label; every other value shows Alipay.
		holder.pay.setText(info.getPayType() == 0 ? "线下支付" : "支付宝");
		return view;
	}

	class ViewHolder {
		TextView orderNo;
		TextView money;
		TextView name;
		ImageView picture;
		TextView time;
		TextView orderStatus;
		TextView pay;
	}

}
