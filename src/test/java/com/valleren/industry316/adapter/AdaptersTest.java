/*
 * Tests several list and pager adapters on model objects built from JSON strings shaped like
 * server replies. Each test builds its models, wraps them in an adapter on the launched
 * MainActivity, and calls getView with a null convertView and a null parent, so every row is newly
 * inflated. Rows are then read by child view id through the text helper. Tests that tap a view
 * check the fragment back stack of MainActivity.
 */
package com.valleren.industry316.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.activity.CreateRecruitInfoActivity;
import com.valleren.industry316.activity.MainActivity;
import com.valleren.industry316.activity.WebViewActivity;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.model.Advert;
import com.valleren.industry316.model.Article;
import com.valleren.industry316.model.BuyInfo;
import com.valleren.industry316.model.Exhibition;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.model.GoodsCata;
import com.valleren.industry316.model.IndustryInfo;
import com.valleren.industry316.model.RecruitingInfo;
import com.valleren.industry316.model.Resume;
import com.valleren.industry316.model.ZoneInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The adapters that no screen uses, on models built from JSON as the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private MainActivity main;

	@Before
	public void launch() {
		main = Screens.launch();
	}

	private static JSONObject json(String s) throws Exception {
		return new JSONObject(s);
	}

	/**
	 * Casts the child with this id to TextView; a row without such a TextView fails the test with
	 * an exception rather than an assertion.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void jobRowsShowRecruitingInfoAndResume() throws Exception {
		// Must run before JobAdapter formats a salary: the salary code "4" is shown as 3000-5000元
		// at the salary assertion below, and the table it maps from is filled by this static call.
		CreateRecruitInfoActivity.initSalaryData();
		ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(
				new RecruitingInfo(json("{\"createTime\":\"2014-05-20 09:30:00\",\"hiringCompany\":\"杭州阀门厂\",\"positionCode\":\"销售\",\"salary\":\"4\",\"linkTel\":\"0571-88886666\"}")),
				new Resume(json("{\"pname\":\"王丽\",\"sex\":1,\"birthDay\":\"1990-03-01\",\"jobPosition\":\"会计\",\"photo\":\"files/wl.png\"}"))));
		JobAdapter adapter = new JobAdapter(main, data, 10);
		// One list mixes two model types, and getView picks the row content by the item's class.
		assertEquals(2, adapter.getCount());
		View job = adapter.getView(0, null, null);
		// createTime "2014-05-20 09:30:00" is cut down to its date part.
		assertEquals("2014-05-20", text(job, R.id.time));
		assertEquals("杭州阀门厂", text(job, R.id.companyName));
		// The same view ids carry different fields per type: company_hangye shows the phone in a
		// job row but the position in a resume row.
		assertEquals("电话：0571-88886666", text(job, R.id.company_hangye));
		assertEquals("职位：销售", text(job, R.id.company_zhiwei));
		assertEquals("薪资：3000-5000元", text(job, R.id.company_xinzi));
		View resume = adapter.getView(1, null, null);
		assertEquals("姓名：王丽", text(resume, R.id.companyName));
		// sex 1 is shown as 女.
		assertEquals("性别：女", text(resume, R.id.company_zhiwei));
		// The age is derived from birthDay 1990-03-01 and the current date, so only the digits
		// pattern is checked, not a fixed number.
		assertTrue(text(resume, R.id.company_xinzi).matches("年龄：\\d+岁"));
		assertEquals("职位：会计", text(resume, R.id.company_hangye));
		// The relative photo path is prefixed with Constants.SERVER and kept as the logo view's
		// tag.
		assertEquals(Constants.SERVER + "files/wl.png", resume.findViewById(R.id.logo).getTag());
	}

	@Test
	public void loadingPagesAreTheirViews() {
		View page = new View(main);
		LoadingAdapter adapter = new LoadingAdapter(main, new ArrayList<View>(Arrays.asList(page)));
		ViewPager pager = new ViewPager(main);
		// instantiateItem adds the list's own view to the pager and returns that view as the page
		// key; destroyItem removes it again.
		assertSame(page, adapter.instantiateItem(pager, 0));
		assertSame(pager, page.getParent());
		adapter.destroyItem(pager, 0, page);
		assertNull(page.getParent());
	}

	@Test
	public void newsShowsAtMostFiveTitles() throws Exception {
		ArrayList<Article> list = new ArrayList<Article>();
		// Seven articles are given, but getCount caps the list at 5; position 2 shows the third
		// title, 行业资讯3.
		for (int i = 1; i <= 7; i++) {
			list.add(new Article(json("{\"title\":\"行业资讯" + i + "\",\"brief\":\"\"}")));
		}
		NewsCommon_SimpleAdapter adapter = new NewsCommon_SimpleAdapter(main, list);
		assertEquals(5, adapter.getCount());
		assertEquals("行业资讯3", text(adapter.getView(2, null, null), R.id.title));
	}

	@Test
	public void bannerTapOpensHttpLinksOnly() throws Exception {
		ArrayList<View> views = new ArrayList<View>();
		ArrayList<Advert> ads = new ArrayList<Advert>();
		ViewPager pager = new ViewPager(main);
		// Three adverts: a named http link, an http link with an empty name, and a tel: link.
		String[] adverts = { "{\"name\":\"五金展\",\"link\":\"http://127.0.0.1:8316/\"}",
				"{\"name\":\"\",\"link\":\"http://127.0.0.1:8316/ad\"}", "{\"name\":\"电话\",\"link\":\"tel:88886666\"}" };
		// The adapter holds these same lists, so each page is instantiated only after its view and
		// advert have been appended at that index.
		PAdapter adapter = new PAdapter(main, views, ads);
		for (int i = 0; i < adverts.length; i++) {
			views.add(new View(main));
			ads.add(new Advert(json(adverts[i])));
			adapter.instantiateItem(pager, i);
		}
		// The advert with an empty name is opened with the title 广告.
		String[] titles = { "五金展", "广告" };
		for (int i = 0; i < 2; i++) {
			views.get(i).performClick();
			final int n = i + 1;
			// Each http tap pushes one fragment, so the back stack count becomes 1 and then 2; n
			// is a final copy for the lambda.
			Screens.waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == n);
			Fragment web = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
			assertTrue(web instanceof WebViewActivity);
			// The opened WebViewActivity fragment receives the advert link as "linkUrl" and the
			// title as "modularName".
			assertEquals(ads.get(i).getLink(), web.getArguments().getString("linkUrl"));
			assertEquals(titles[i], web.getArguments().getString("modularName"));
		}
		views.get(2).performClick();
		Screens.waitFor(() -> true);
		// Tapping the tel: advert pushes nothing, so the count stays at 2.
		assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void picturesFillTheirHeightWithTheAdvertImage() throws Exception {
		ArrayList<Advert> ads = new ArrayList<Advert>(Arrays.asList(new Advert(json("{\"name\":\"五金展\",\"imgPath\":\"files/ad1.png\"}"))));
		PicListAdapter adapter = new PicListAdapter(main, ads);
		assertEquals(1, adapter.getCount());
		// getView returns the ImageView itself; its tag is the server URL of imgPath, and the
		// adapter sets a positive height.
		ImageView image = (ImageView) adapter.getView(0, null, null);
		assertEquals(Constants.SERVER + "files/ad1.png", image.getTag());
		assertTrue(image.getLayoutParams().height > 0);
	}

	@Test
	public void searchRowsShowEachKind() throws Exception {
		ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(
				new Goods(json("{\"type\":2,\"goodsName\":\"闸阀\",\"subject\":\"供应铸铁闸阀\",\"goodsPrice\":\"120\",\"goodsImg\":\"files/g1.png,files/g2.png\",\"goodsDescStr\":\"DN50\"}")),
				new BuyInfo(json("{\"subject\":\"求购不锈钢管\",\"goodsPrice\":\"80\",\"imagePath\":\"files/b1.png\",\"goodsDescStr\":\"304材质\"}")),
				new Article(json("{\"title\":\"阀门出口增长\",\"brief\":\"\"}")),
				new Exhibition(json("{\"exName\":\"五金博览会\",\"detail\":\"五月在杭州举行\"}"))));
		SearchAdapter adapter = new SearchAdapter(main, data, 10);
		assertEquals(4, adapter.getCount());
		// Per row: title, expected price or null, and detail. A null price means both the price
		// and imageDetail views are GONE. The Article row shows its title as the detail because
		// brief is empty; prices get a ￥ prefix.
		String[][] rows = { { "供应铸铁闸阀", "￥120", "DN50" }, { "求购不锈钢管", "￥80", "304材质" },
				{ "阀门出口增长", null, "阀门出口增长" }, { "五金博览会", null, "五月在杭州举行" } };
		for (int i = 0; i < 4; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals(rows[i][0], text(row, R.id.title));
			assertEquals(rows[i][2], text(row, R.id.textDetail));
			assertEquals(rows[i][1] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.price).getVisibility());
			assertEquals(rows[i][1] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.imageDetail).getVisibility());
			if (rows[i][1] != null) {
				assertEquals(rows[i][1], text(row, R.id.price));
			}
		}
	}

	@Test
	public void simpleRowsShowTheirNames() throws Exception {
		ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(new ZoneInfo(json("{\"zoneName\":\"杭州\"}")),
				new IndustryInfo(json("{\"positionName\":\"机械制造\"}")), "不限", new GoodsCata(json("{\"cataName\":\"阀门\"}"))));
		// The constructor takes the data first and the context second; a plain String item is
		// shown as itself, and each row is a bare TextView.
		SimpleListAdapter adapter = new SimpleListAdapter(data, main);
		String[] names = { "杭州", "机械制造", "不限", "阀门" };
		assertEquals(4, adapter.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) adapter.getView(i, null, null)).getText().toString());
		}
	}

	@Test
	public void picturesShowBitmapsAndUrlsWithAddEntryLast() {
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		SparseArray<Object> pictures = new SparseArray<Object>();
		pictures.put(100, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		pictures.put(1, photo);
		pictures.put(2, "files/p2.png");
		// SparseArray keeps keys sorted (1, 2, 100), and positions follow that order. The entry
		// under the largest key, 100, is the last row and has its delete view GONE. The Bitmap
		// under key 1 is drawn directly, and the String under key 2 becomes a server URL in the
		// tag, so three entries give getCount 3.
		MyProductPictureAdapter adapter = new MyProductPictureAdapter(main, pictures);
		assertEquals(3, adapter.getCount());
		assertSame(photo, adapter.getItem(0));
		assertEquals("files/p2.png", adapter.getItem(1));
		View first = adapter.getView(0, null, null);
		assertSame(photo, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imageDetail)).getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, first.findViewById(R.id.delete).getVisibility());
		assertEquals(Constants.SERVER + "files/p2.png", adapter.getView(1, null, null).findViewById(R.id.imageDetail).getTag());
		View add = adapter.getView(2, null, null);
		assertEquals(View.GONE, add.findViewById(R.id.delete).getVisibility());
	}
}
