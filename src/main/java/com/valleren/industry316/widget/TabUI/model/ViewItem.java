/*
 * Wraps an already built View as a list item. The view is kept as passed and handed back by
 * getView, and the clickable flag starts true and changes only through setClickable.
 */
package com.valleren.industry316.widget.TabUI.model;

import android.view.View;

public class ViewItem implements IListItem {
	private View mView;
	private boolean mClickable = true;

	public ViewItem(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}

	/**
	 * @see IListItem#isClickable()
	 */
	@Override
	public boolean isClickable() {
		return mClickable;
	}

	/**
	 * @see IListItem#setClickable(boolean)
	 */
	@Override
	public void setClickable(boolean clickable) {
		this.mClickable = clickable;
	}
}
