/*
 * Shows a list of mixed model objects as plain TextView rows, building a new one in code on every
 * call. getView checks each item's runtime type to pick the text: the zone name for ZoneInfo, the
 * position name for IndustryInfo, the string itself for String and the category name for
 * GoodsCata. An item of any other type yields a row with no text, and with no layout params or
 * text color set here.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valleren.industry316.model.GoodsCata;
import com.valleren.industry316.model.IndustryInfo;
import com.valleren.industry316.model.ZoneInfo;
import com.valleren.industry316.util.CommonUtil;

import java.util.ArrayList;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class SimpleListAdapter extends BaseAdapter {

	private ArrayList<Object> dataList;
	private Context context;

	// aData is cast unchecked to a raw ArrayList, so anything that is not an ArrayList fails here
	// with a ClassCastException; element types are only checked later in getView.
	public SimpleListAdapter(Object aData, Context aContext) {
		this.dataList = (ArrayList) aData;
		this.context = aContext;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is 15dp on the left and 10dp top and bottom, converted to pixels with dip2px;
		// the right side gets 0.
		view.setPadding(CommonUtil.dip2px(context, 15),
				CommonUtil.dip2px(context, 10), 0,
				CommonUtil.dip2px(context, 10));
		// Without a unit argument setTextSize takes scaled pixels, so this is 18sp.
		view.setTextSize(18f);
		if (dataList.get(position) instanceof ZoneInfo) {
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTextColor(Color.BLACK);
			view.setText(((ZoneInfo) dataList.get(position)).getZoneName());
		} else if (dataList.get(position) instanceof IndustryInfo) {
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTextColor(Color.BLACK);
			view.setText(((IndustryInfo) dataList.get(position)).getPositionName());
		} else if (dataList.get(position) instanceof String) {
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTextColor(Color.BLACK);
			view.setText((String) dataList.get(position));
		} else if (dataList.get(position) instanceof GoodsCata) {
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTextColor(Color.BLACK);
			view.setText(((GoodsCata) dataList.get(position)).getCataName());
		}
		return view;
	}

}
