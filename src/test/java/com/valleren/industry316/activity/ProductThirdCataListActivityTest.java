/*
 * Tests the product-category screen reached from the launcher's sliding menu, and shares
 * openCategories, top and rows with ProductListActivityTest. DATA seeds the server with three
 * categories, two of them top-level, and three goods whose searchType decides what a tapped
 * thumbnail opens. Every test opens the screen through openCategories, which first empties the
 * cache directory so that rows cached by an earlier test cannot be shown. The tests check loading
 * from the server and the cache file it writes, falling back to that cache, pull-to-refresh, the
 * retry and no-data prompts, and the thumbnail strip.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.server.IndustryServer;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductThirdCataListActivityTest {
	/**
	 * Category 011 has parent 01, so the list shows two rows; goods 1 and 2 belong to 01 and goods
	 * 3 to 02. searchType 0 leads to SellInfoActivity, while 1 and 2 lead to the detail fragment,
	 * as imagesOpenDetailOrSellInfoBySearchType checks.
	 */
	static final String DATA = "{'goodsCatas':[{'id':1,'cataCode':'01','cataName':'阀门','parentCode':'0'},"
			+ "{'id':2,'cataCode':'02','cataName':'水泵','parentCode':'0'},{'id':3,'cataCode':'011','parentCode':'01'}],"
			+ "'goods':[{'id':1,'searchType':0,'cataCode':'01','goodsName':'闸阀','goodsThumb':'files/goods1.png'},"
			+ "{'id':2,'searchType':1,'cataCode':'01','goodsName':'截止阀','goodsThumb':'files/b.png'},"
			+ "{'id':3,'searchType':2,'cataCode':'02','goodsName':'离心泵','goodsThumb':'files/c.png','searchUrl':'getGoodsDetail?id=3'}]}";
	private IndustryServer server;
	private MainActivity main;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** Opens 产品分类 from the launcher's menu, with no cache left by another test. */
	static MainActivity openCategories() {
		// Emptying the cache before launch keeps an earlier test's cache file from supplying rows
		// or hiding a server failure.
		delete(new File(Constants.CACHE_DIR));
		MainActivity main = Screens.launch();
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 1, 1);
		Screens.waitFor(() -> top(main) instanceof ProductThirdCataListActivity);
		return main;
	}

	static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	static ListView rows(MainActivity main) {
		return (ListView) main.findViewById(R.id.list);
	}

	/**
	 * Depth-first: children go before their directory, since a non-empty directory can't be
	 * deleted; listFiles gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	private String prompt() {
		return ((TextView) ((ViewGroup) main.findViewById(R.id.loadView)).getChildAt(1)).getText().toString();
	}

	@Test
	public void rowsComeFromServerThenFromCache() throws Exception {
		server = Screens.server(DATA);
		main = openCategories();
		Screens.waitFor(() -> rows(main).getCount() == 2);
		// A successful load leaves its cache file under the cache directory, the app ID and a '0'
		// subfolder.
		assertTrue(new File(Constants.CACHE_DIR + IndustryApplication.getInstance().getAppID() + "/0/sell_third_cata_list.tx").exists());
		server.stop();
		server = null;
		// The second opening can't reach the server: its rows come from the cache.
		final Fragment first = top(main);
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 1, 1);
		// Waiting for a different fragment ensures the counted rows belong to the reopened page,
		// not the first one.
		Screens.waitFor(() -> top(main) != first && rows(main) != null && rows(main).getCount() == 2);
		assertEquals(View.GONE, main.findViewById(R.id.loadView).getVisibility());
	}

	@Test
	public void pullToRefreshReplacesRows() throws Exception {
		server = Screens.server(DATA);
		main = openCategories();
		Screens.waitFor(() -> rows(main).getCount() == 2);
		// A fourth top-level category is added to the live server data, so a refresh must show
		// three rows.
		server.list("goodsCatas").put(new JSONObject("{'id':4,'cataCode':'04','cataName':'管件','parentCode':'0'}"));
		View scroll = main.findViewById(R.id.scroll);
		// A down, a move from y 10 to y 400 and an up on the scroll view make the pull gesture.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		Screens.waitFor(() -> rows(main).getCount() == 3);
	}

	@Test
	public void failureRetriesAndNoneShowsPrompt() throws Exception {
		main = openCategories();
		// No server is started in this test yet, so the first load fails with the retry prompt.
		Screens.waitFor(() -> prompt().equals("网络不给力，点击重试"));
		// An empty category list turns the retried load into the no-data prompt.
		server = Screens.server("{'goodsCatas':[]}");
		main.findViewById(R.id.loadView).performClick();
		Screens.waitFor(() -> prompt().equals("暂时没有数据"));
	}

	@Test
	public void imagesOpenDetailOrSellInfoBySearchType() throws Exception {
		server = Screens.server(DATA);
		main = openCategories();
		Screens.waitFor(() -> rows(main).getCount() == 2);
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.images)).getChildAt(0);
		// One thumbnail per goods, all three, although only two categories are listed.
		assertEquals(3, strip.getChildCount());
		// The searchType-0 thumbnail is a path on the shop's host, which the tests point at the stand-in.
		ImageView shop = (ImageView) strip.getChildAt(0);
		Screens.waitFor(() -> ((BitmapDrawable) shop.getDrawable()).getBitmap().getWidth() == 160);
		strip.getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SellInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("闸阀", ((Goods) intent.getSerializableExtra("good")).getGoodsName());
		strip.getChildAt(1).performClick();
		// searchType 1 and 2 put SupplySamuluDetailFragment in the container rather than starting
		// an activity; goods 3 also carries a searchUrl.
		Screens.waitFor(() -> shownTitle().equals("截止阀"));
		strip.getChildAt(2).performClick();
		Screens.waitFor(() -> shownTitle().equals("离心泵"));
	}

	private String shownTitle() {
		Fragment top = top(main);
		// Empty unless the detail fragment is on top, so the waits keep polling until it appears.
		return top instanceof SupplySamuluDetailFragment ? ((TextView) top.getView().findViewById(R.id.title)).getText().toString() : "";
	}
}
