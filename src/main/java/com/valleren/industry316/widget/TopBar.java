package com.valleren.industry316.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar at the top of each page; TopBarUtil fills it.
 */
public class TopBar extends LinearLayout {
	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
