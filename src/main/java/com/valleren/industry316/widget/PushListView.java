package com.valleren.industry316.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.util.CommonUtil;

/**
 * A ListView with pull to refresh: pulled down from its top past the header's height and let go,
 * it calls the OnRefreshListener and shows "正在刷新..." until onRefreshComplete.
 */
public class PushListView extends ListView {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private View header;
	private ProgressBar progressBar;
	private TextView tips;
	private int headerHeight;
	private int state = DONE;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.layout_push_listview_header, null);
		progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		headerHeight = CommonUtil.dip2px(context, 50);
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);
	}

	/** The second argument is not used; the callers pass null. */
	public void setAdater(BaseAdapter adapter, Object header) {
		setAdapter(adapter);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	/** Closes the header as onRefreshComplete() does, however the list was reloaded. */
	public void onRefreshComplete(boolean isRefresh, int count) {
		onRefreshComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The pull is counted from where the finger was when the top row came into view.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				int pull = startY < 0 ? 0 : (int) (ev.getY() - startY) / 2;
				if (pull > 0) {
					header.setPadding(0, pull - headerHeight, 0, 0);
					setState(pull >= headerHeight ? RELEASE : PULL);
				} else if (state != DONE) {
					setState(DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					setState(REFRESHING);
					refreshListener.onRefresh();
				} else {
					setState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tips.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		if (state == REFRESHING) {
			header.setPadding(0, 0, 0, 0);
		} else if (state == DONE) {
			header.setPadding(0, -headerHeight, 0, 0);
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
