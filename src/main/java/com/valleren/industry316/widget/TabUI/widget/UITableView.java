package com.valleren.industry316.widget.TabUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valleren.industry316.widget.TabUI.model.BasicItem;

public class UITableView extends LinearLayout {
	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBasicItem(BasicItem item) {
	}

	public void commit() {
	}

	public void setClickListener(ClickListener listener) {
	}

	public void showNewPoint(int index) {
	}

	public void closeNewPoint(int index) {
	}

	public interface ClickListener {
		void onClick(int index);
	}
}
