package com.valleren.industry316.util;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.industry316.widget.SlidingMenu.lib.app.SlidingActivityBase;
import com.valleren.industry316.widget.TopBar;

/**
 * Fills a TopBar: the menu button of a module (isNav) or a back button, the title, and an optional
 * button on the right. Back pops the fragment back stack, shows the launcher's menu when there is
 * nothing to go back to, or else closes the activity.
 */
public class TopBarUtil {
	private boolean isNav;
	private int backItem;
	private TopBar topBar;
	private String title;
	private FragmentManager fm;
	private Activity activity;

	public TopBarUtil(boolean isNav, int backItem, TopBar topBar, String title, FragmentManager fm,
			Activity activity, String templateId, boolean isWeb, int naviType) {
		this.isNav = isNav;
		this.backItem = backItem;
		this.topBar = topBar;
		this.title = title;
		this.fm = fm;
		this.activity = activity;
	}

	public void showConfig() {
		topBar.removeAllViews();
		if (isNav || backItem > 0) {
			Button left = new Button(activity);
			left.setText(isNav ? "菜单" : "返回");
			left.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isNav || (fm != null && fm.getBackStackEntryCount() == 0 && activity instanceof SlidingActivityBase)) {
						// A module's own page, or the first page of the launcher: the menu.
						((SlidingActivityBase) activity).toggle();
					} else if (fm != null && fm.getBackStackEntryCount() > 0) {
						fm.popBackStack();
					} else {
						activity.finish();
					}
				}
			});
			topBar.addView(left);
		}
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		topBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public void showButton3(String text, View.OnClickListener listener) {
		Button right = new Button(activity);
		right.setText(text);
		right.setOnClickListener(listener);
		topBar.addView(right);
	}
}
