/*
 * Lists GoodsCata entries by category name, one product_third_list_item row each. getView reuses a
 * recycled convertView when the list passes one and reads the cached TextView from its tag. It
 * inflates and tags a new row only when no view is given.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.model.GoodsCata;

import java.util.ArrayList;

public class ThirdCataAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<GoodsCata> cataList;

	public ThirdCataAdapter(Context context, ArrayList<GoodsCata> cataList) {
		this.mContext = context;
		this.cataList = cataList;
	}

	public int getCount() {
		return cataList.size();
	}

	/**
	 * Replaces the list by reference; later getCount and getView calls read the new one.
	 */
	public void setData(ArrayList<GoodsCata> cataList) {
		this.cataList = cataList;
	}

	public Object getItem(int position) {
		return cataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_third_list_item, null);
			holder = new ViewHolder();
			holder.cataName = (TextView) convertView
					.findViewById(R.id.cataName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cataName.setText(this.cataList.get(position).getCataName());

		return convertView;
	}

	/**
	 * Caches the name TextView so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView cataName;
	}

}
