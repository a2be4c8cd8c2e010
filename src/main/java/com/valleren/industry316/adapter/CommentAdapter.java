package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleren.industry316.model.BuySellComment;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	public CommentAdapter(Context context, ArrayList<BuySellComment> myData, int rowNum) {
	}

	public void setCount(int count) {
	}

	public void setData(ArrayList<BuySellComment> myData) {
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
