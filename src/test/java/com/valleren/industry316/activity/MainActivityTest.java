/*
 * Checks that the launcher opens on the map fragment, that the top bar's first child toggles the
 * sliding menu, and that menu rows swap the fragment in R.id.fragment and close the menu.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsModuleAndMenuOpensRows() {
		MainActivity main = Screens.launch();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MapActivity);
		ViewGroup topbar = (ViewGroup) main.findViewById(R.id.topbar);
		// The top bar's first child is its left button, and its second child is the title.
		Button nav = (Button) topbar.getChildAt(0);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		nav.performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		nav.performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());

		nav.performClick();
		// The menu's ListView is the sliding menu's second child.
		ListView rows = (ListView) main.getSlidingMenu().getChildAt(1);
		rows.performItemClick(null, 4, 4);
		// Row 4 swaps in the web page fragment and retitles the bar "网页".
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof WebViewActivity);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		TextView title = (TextView) ((ViewGroup) main.findViewById(R.id.topbar)).getChildAt(1);
		assertEquals("网页", title.getText().toString());

		// A module whose top bar has no menu button: its back button at the root shows the menu.
		rows.performItemClick(null, 1, 1);
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ProductThirdCataListActivity);
		((ViewGroup) main.findViewById(R.id.topbar)).getChildAt(0).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
	}
}
