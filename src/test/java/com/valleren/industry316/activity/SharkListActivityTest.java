/*
 * Checks SharkListActivity, which loads goods from the server and lists them, under four
 * conditions: results, an empty list, a malformed answer and no server at all. open starts the
 * server before building the activity so it is listening when the activity's request goes out. The
 * @After hook then stops whichever server the test used, including the one
 * lostConnectionShowsRetry has already stopped itself.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.server.IndustryServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharkListActivityTest {
	/**
	 * Two goods with ids 7 and 9; the tests read the second one, at position 1.
	 */
	private static final String GOODS = "[{\"id\":7,\"goodsName\":\"不锈钢球阀\",\"goodsPrice\":\"85\",\"businessName\":\"温州阀门厂\"},"
			+ "{\"id\":9,\"goodsName\":\"离心泵\",\"goodsPrice\":\"1200\",\"businessName\":\"上海泵业\"}]";
	private IndustryServer server;

	@After
	public void stop() {
		server.stop();
	}

	private SharkListActivity open(String json) throws Exception {
		server = Screens.server(json);
		return Robolectric.buildActivity(SharkListActivity.class,
				new Intent().putExtra("modularName", "摇一摇")).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsAreTheShakenGoodsAndATapOpensOne() throws Exception {
		SharkListActivity list = open("{\"goods\":" + GOODS + "}");
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Screens.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals(View.GONE, list.findViewById(R.id.loadView).getVisibility());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("离心泵", text(row, R.id.title));
		// goodsPrice '1200' is shown as ￥1200.
		assertEquals("￥1200", text(row, R.id.price));
		assertEquals("上海泵业", text(row, R.id.shopname));

		// Tapping row 1 sends its Goods, id 9, to SellInfoActivity.
		rows.performItemClick(row, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(SellInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(9, ((Goods) intent.getSerializableExtra("good")).getId());
	}

	@Test
	public void noGoodsShowsTheNoDataView() throws Exception {
		SharkListActivity list = open("{\"goods\":[]}");
		ViewGroup load = (ViewGroup) list.findViewById(R.id.loadView);
		TextView message = (TextView) load.getChildAt(1);
		Screens.waitFor(() -> "暂时没有数据".equals(message.getText().toString()));
	}

	@Test
	public void failingServerShowsRetryAndRetryAsksAgain() throws Exception {
		// 'goods' is a string rather than an array, so loading the list fails and the retry prompt
		// appears.
		SharkListActivity list = open("{\"goods\":\"broken\"}");
		ViewGroup load = (ViewGroup) list.findViewById(R.id.loadView);
		TextView message = (TextView) load.getChildAt(1);
		Screens.waitFor(() -> "网络不给力，点击重试".equals(message.getText().toString()));
		// Putting a real array into the running server's data lets the retry succeed.
		server.data.put("goods", new JSONArray(GOODS));
		load.performClick();
		// The loading text replaces the prompt as soon as the tap happens, before any answer
		// arrives.
		assertEquals("正在加载...", message.getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Screens.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals(View.GONE, load.getVisibility());
	}

	@Test
	public void lostConnectionShowsRetry() throws Exception {
		server = Screens.server("{}");
		// Starting and then stopping a server leaves nothing listening, so the request fails as on
		// a lost connection; no modularName extra is given here.
		server.stop();
		SharkListActivity list = Robolectric.buildActivity(SharkListActivity.class).setup().get();
		TextView message = (TextView) ((ViewGroup) list.findViewById(R.id.loadView)).getChildAt(1);
		Screens.waitFor(() -> "网络不给力，点击重试".equals(message.getText().toString()));
	}
}
