/*
 * Tests the company page fragment added to the launcher's container with a "userMemberID" and an
 * optional "company" argument. Each test serves its own "enterMembers" data and checks the filled
 * fields, the product thumbnails, the no-data text and the retry prompt, polling with
 * Screens.waitFor until the page shows the expected text.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.model.EnterMember;
import com.valleren.industry316.server.IndustryServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {
	/**
	 * Company 7 has two goods, the first with two comma-separated images. Its goodsCataCode is
	 * "0102,阀门", and the brand field shows only the part after the comma.
	 */
	private static final String MEMBER = "{\"userMemberID\":7,\"name\":\"浦东阀门厂\",\"goodsCataCode\":\"0102,阀门\",\"runScope\":\"闸阀、球阀\","
			+ "\"des\":\"专业阀门制造\",\"linkMan\":\"王经理\",\"mobile\":\"13800138000\",\"telphone\":\"021-58881234\",\"email\":\"sales@pdfm.example\","
			+ "\"officialWeb\":\"www.pdfm.example\",\"address\":\"浦东新区张江路8号\",\"latitude\":\"31.25\",\"longitude\":\"121.49\","
			+ "\"goodsList\":[{\"id\":1,\"goodsName\":\"闸阀\",\"goodsImg\":\"files/a.png,files/b.png\"},{\"id\":2,\"goodsName\":\"球阀\"}]}";
	/**
	 * Every test assigns this field, which stop() relies on.
	 */
	private IndustryServer s;

	@After
	public void stop() {
		s.stop();
	}

	/** Opens the company page in the launcher's fragment container, as the map does. */
	private View open(String userMemberID, EnterMember company) {
		MainActivity main = Screens.launch();
		Bundle bundle = new Bundle();
		bundle.putString("userMemberID", userMemberID);
		bundle.putSerializable("company", company);
		CompanyDetailActivity fragment = new CompanyDetailActivity();
		fragment.setArguments(bundle);
		// Added to the back stack, as the map adds it.
		main.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fragment, fragment).commit();
		Screens.waitFor(() -> fragment.getView() != null);
		return fragment.getView();
	}

	private static String text(View page, int id) {
		View v = page.findViewById(id);
		// The load view is a group whose second child holds its text; other ids are TextViews
		// themselves.
		if (id == R.id.loadView) {
			v = ((ViewGroup) v).getChildAt(1);
		}
		return ((TextView) v).getText().toString();
	}

	@Test
	public void knownCompanyFillsFieldsAndOneThumbnailPerProduct() throws Exception {
		s = Screens.server("{\"enterMembers\":[" + MEMBER + "]}");
		View page = open("7", null);
		Screens.waitFor(() -> "浦东阀门厂".equals(text(page, R.id.companyName)));
		assertEquals("阀门", text(page, R.id.brandType));
		// The mobile number is what appears in R.id.position.
		assertEquals("13800138000", text(page, R.id.position));
		assertEquals("浦东新区张江路8号", text(page, R.id.address));
		// Two thumbnails: one per product, although the products have three image paths between
		// them.
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.pic_skim_linearLayout)).getChildCount());
		assertEquals(View.GONE, page.findViewById(R.id.loadView).getVisibility());
	}

	@Test
	public void passedCompanyWithoutProductsHidesProductSection() throws Exception {
		s = Screens.server("{}");
		JSONObject json = new JSONObject(MEMBER);
		json.put("goodsList", new JSONArray());
		// The server holds no companies, so the name shown can only come from the EnterMember
		// passed in.
		View page = open("0", new EnterMember(json));
		Screens.waitFor(() -> "浦东阀门厂".equals(text(page, R.id.companyName)));
		// An empty goodsList hides all three product views.
		assertEquals(View.GONE, page.findViewById(R.id.pic_skim).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.product).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.product_line).getVisibility());
	}

	@Test
	public void unknownCompanyShowsNoData() throws Exception {
		s = Screens.server("{\"enterMembers\":[" + MEMBER + "]}");
		// No company has userMemberID 8, so the page says it has no data instead of showing the
		// retry prompt.
		View page = open("8", null);
		Screens.waitFor(() -> "暂时没有数据".equals(text(page, R.id.loadView)));
	}

	@Test
	public void failureShowsRetryAndRetryFetchesAgain() throws Exception {
		// Not an array: the server's call fails until the data is mended.
		s = Screens.server("{\"enterMembers\":0}");
		View page = open("7", null);
		Screens.waitFor(() -> "网络不给力，点击重试".equals(text(page, R.id.loadView)));
		// Mending the server's data and tapping the load view fetches again, and the page fills.
		s.data.put("enterMembers", new JSONArray("[" + MEMBER + "]"));
		page.findViewById(R.id.loadView).performClick();
		Screens.waitFor(() -> "浦东阀门厂".equals(text(page, R.id.companyName)));
	}

	@Test
	public void lostConnectionShowsRetry() throws Exception {
		s = Screens.server("{}");
		// The server is stopped before the page opens, so the first request fails to connect.
		s.stop();
		View page = open("7", null);
		Screens.waitFor(() -> "网络不给力，点击重试".equals(text(page, R.id.loadView)));
	}
}
