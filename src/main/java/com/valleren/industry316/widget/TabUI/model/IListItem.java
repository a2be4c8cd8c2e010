/*
 * Shared contract for list item models: a clickable flag that can be read and set.
 */
package com.valleren.industry316.widget.TabUI.model;

public interface IListItem {
	public boolean isClickable();
	public void setClickable(boolean clickable);
}
