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
import com.valleren.industry316.adapter.ThirdCataAdapter;
import com.valleren.industry316.model.GoodsCata;

import java.util.ArrayList;

import org.json.JSONObject;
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
		Button nav = (Button) topbar.getChildAt(0);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		nav.performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		nav.performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());

		nav.performClick();
		ListView rows = (ListView) main.getSlidingMenu().getChildAt(1);
		rows.performItemClick(null, 4, 4);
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

	@Test
	public void categoryRowsShowTheirNames() throws Exception {
		ArrayList<GoodsCata> list = new ArrayList<GoodsCata>();
		list.add(new GoodsCata(new JSONObject("{\"cataName\":\"阀门\"}")));
		list.add(new GoodsCata(new JSONObject("{\"cataName\":\"泵\"}")));
		ThirdCataAdapter adapter = new ThirdCataAdapter(Screens.launch(), list);
		assertEquals("泵", ((TextView) adapter.getView(1, null, null).findViewById(R.id.cataName)).getText().toString());
	}
}
