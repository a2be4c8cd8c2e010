package com.valleren.industry316.widget.SlidingMenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The page (content) with a menu that slides over it from the left.
 */
public class SlidingMenu extends FrameLayout {
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu leaves a strip of the page in sight on its right. */
	public void setMenu(View view, LayoutParams params) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		params.rightMargin = (int) (60 * getResources().getDisplayMetrics().density);
		addView(menu, params);
		showContent();
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
