package com.valleren.industry316.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyNoScrollListView extends ListView {
	public MyNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
