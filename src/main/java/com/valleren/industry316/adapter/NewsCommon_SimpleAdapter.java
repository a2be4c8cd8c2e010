/*
 * Lists at most five article titles, each in a freshly inflated simple_item1 row, with convertView
 * ignored.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.model.Article;

import java.util.ArrayList;

public class NewsCommon_SimpleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Article> myData;
	private Context context;

	public NewsCommon_SimpleAdapter(Context context, ArrayList<Article> data) {
		this.context = context;
		this.myData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Caps the rows at five: 3 articles give 3 rows, and 8 articles give 5.
	 */
	@Override
	public int getCount() {
		return myData.size() <= 5 ?myData.size(): 5;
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
		// Only the article's title is used; the other fields of Article are not shown.
		View view = mInflater.inflate(R.layout.simple_item1, null);
		((TextView) view.findViewById(R.id.title))
		.setText(myData.get(position).getTitle());
		return view;
	}
}
