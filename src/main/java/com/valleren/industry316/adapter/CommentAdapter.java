package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.model.BuySellComment;

import java.util.ArrayList;

/**
 * Comment rows (who wrote it, when, and the text), shown capped at rowNum until setCount raises
 * the cap.
 */
public class CommentAdapter extends BaseAdapter {
	private ArrayList<BuySellComment> myData;
	private LayoutInflater mInflater;
	private int rowNum;
	private int count;

	public CommentAdapter(Context context, ArrayList<BuySellComment> myData, int rowNum) {
		this.myData = myData;
		mInflater = LayoutInflater.from(context);
		this.rowNum = rowNum;
		count = rowNum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<BuySellComment> myData) {
		this.myData = myData;
	}

	@Override
	public int getCount() {
		// Shorter lists show every comment; otherwise count rows show.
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
		View view = mInflater.inflate(R.layout.comment_item, null);
		BuySellComment comment = myData.get(position);
		((TextView) view.findViewById(R.id.userName)).setText(comment.getMemberName());
		((TextView) view.findViewById(R.id.createTime)).setText(comment.getCreateTime());
		((TextView) view.findViewById(R.id.content)).setText(comment.getContent());
		return view;
	}
}
