package com.valleren.industry316.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads, and then says when there is no data or no network.
 */
public class LoadView extends LinearLayout {
	private ProgressBar progress;
	private TextView text;

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFF2F2F2);
		progress = new ProgressBar(context);
		text = new TextView(context);
		text.setTextColor(0xFF333333);
		text.setGravity(Gravity.CENTER);
		addView(progress);
		addView(text);
		loading();
	}

	public void loading() {
		show(true, "正在加载...", null);
	}

	public void close() {
		setVisibility(View.GONE);
	}

	/** A tap anywhere on the view calls retry. */
	public void noNetWork(View.OnClickListener retry) {
		show(false, "网络不给力，点击重试", retry);
	}

	public void noDataShowPromept(String msg, Object icon, View.OnClickListener listener) {
		show(false, msg, listener);
	}

	public void showNodataView() {
		show(false, "暂时没有数据", null);
	}

	private void show(boolean loading, String msg, View.OnClickListener listener) {
		setVisibility(View.VISIBLE);
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		text.setText(msg);
		setOnClickListener(listener);
		setClickable(true);
	}
}
