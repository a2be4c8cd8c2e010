package com.valleren.industry316.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class PushListView extends ListView {
	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdater(BaseAdapter adapter, Object header) {
	}

	public void setonRefreshListener(OnRefreshListener listener) {
	}

	public void onRefreshComplete() {
	}

	public void onRefreshComplete(boolean isRefresh, int count) {
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
