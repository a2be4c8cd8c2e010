/*
 * Declares what an activity hosting a SlidingMenu must offer: three ways to set the behind (menu)
 * view, access to the menu, switching between content, menu and secondary menu, and an action-bar
 * sliding switch.
 */
package com.valleren.industry316.widget.SlidingMenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.valleren.industry316.widget.SlidingMenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	/**
	 * 设置菜单（后方）内容布局
	 * 
	 * @param resId
	 */
	void setBehindContentView(int resId);

	void setBehindContentView(View view);

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean enabled);

}
