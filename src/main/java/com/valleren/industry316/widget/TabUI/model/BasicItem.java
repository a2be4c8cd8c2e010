/*
 * Plain data model for a list row: an optional drawable and colour, a title and subtitle, and
 * flags for clickable, bold text, a trailing arrow and a new badge. Each constructor sets only the
 * values it takes, and every other field keeps its initial value below. All values can be changed
 * later through the setters.
 */
package com.valleren.industry316.widget.TabUI.model;

public class BasicItem implements IListItem {

	/**
	 * -1 is the value left in place when a constructor takes no drawable or colour.
	 */
	private int mDrawable = -1;
	private int mColor = -1;

	private String mTitle;
	private String mSubtitle = null;
	private boolean mClickable = true;
	private boolean isBold = false;
	private boolean isShowArrow = true;
	private boolean isShowNew = false; // 是否显示新标签

	public BasicItem(int drawable, String title, String subtitle) {
		this.mDrawable = drawable;
		this.mTitle = title;
		this.mSubtitle = subtitle;
	}

	/**
	 * Same as the three-argument drawable form, plus a colour; without this form the colour stays
	 * -1.
	 */
	public BasicItem(int drawable, String title, String subtitle, int color) {
		this.mDrawable = drawable;
		this.mTitle = title;
		this.mSubtitle = subtitle;
		this.mColor = color;
	}

	public BasicItem(String mTitle) {
		this.mTitle = mTitle;
	}

	public BasicItem(String mTitle, String mSubtitle) {
		this.mTitle = mTitle;
		this.mSubtitle = mSubtitle;
	}

	public BasicItem(String mTitle, String mSubtitle, int color) {
		this.mTitle = mTitle;
		this.mSubtitle = mSubtitle;
		this.mColor = color;
	}

	/**
	 * Only constructor that sets clickable; every other one leaves it true unless setClickable is
	 * called later.
	 */
	public BasicItem(String title, String subtitle, boolean clickable) {
		this.mTitle = title;
		this.mSubtitle = subtitle;
		this.mClickable = clickable;
	}

	/**
	 * The boolean-flag constructors take no subtitle, so it stays null and the drawable and colour
	 * stay -1.
	 */
	public BasicItem(String title, boolean isBold, boolean isShowArrow) {
		this.mTitle = title;
		this.isBold = isBold;
		this.isShowArrow = isShowArrow;
	}

	public BasicItem(String title, boolean isBold, boolean isShowArrow, boolean isShowNew) {
		this.mTitle = title;
		this.isBold = isBold;
		this.isShowArrow = isShowArrow;
		this.isShowNew = isShowNew;
	}

	public int getDrawable() {
		return this.mDrawable;
	}

	public void setDrawable(int drawable) {
		this.mDrawable = drawable;
	}

	public String getTitle() {
		return this.mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSubtitle() {
		return this.mSubtitle;
	}

	public void setSubtitle(String subtitle) {
		this.mSubtitle = subtitle;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int mColor) {
		this.mColor = mColor;
	}

	public boolean isBold() {
		return isBold;
	}

	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	public boolean isShowArrow() {
		return isShowArrow;
	}

	public void setShowArrow(boolean isShowArrow) {
		this.isShowArrow = isShowArrow;
	}

	public boolean isShowNew() {
		return isShowNew;
	}

	public void setShowNew(boolean isShowNew) {
		this.isShowNew = isShowNew;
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
