/*
 * Tests the map fragment shown at launch. @Before fixes the device's last GPS location, and each
 * test serves companies around it. Markers are views tagged "item" plus their index, the own
 * position is tagged "myLocation", and the open popup is "popup0". Tapping a company's popup opens
 * its detail page with its userMemberID.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.server.IndustryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	/**
	 * Company 3 lies far from the fixed location, so the server leaves it out of nearby results.
	 */
	private static final String FAR = "{\"userMemberID\":3,\"name\":\"北京华通机械\",\"latitude\":\"39.915\",\"longitude\":\"116.404\"}";
	private IndustryServer s;

	@Before
	public void locate() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@After
	public void stop() {
		s.stop();
	}

	@Test
	public void nearCompaniesShowMarkersAndPopupOpensTappedCompany() throws Exception {
		// In the data the far one comes first and the nearest last: the server filters and sorts.
		s = Screens.server("{\"enterMembers\":[" + FAR
				+ ",{\"userMemberID\":2,\"name\":\"浦东阀门厂\",\"address\":\"浦东新区张江路8号\",\"latitude\":\"31.2504\",\"longitude\":\"121.4937\"}"
				+ ",{\"userMemberID\":1,\"name\":\"黄浦泵业\",\"latitude\":\"31.2314\",\"longitude\":\"121.4747\"}]}");
		// Only companies 1 and 2 are near, and company 1 is nearer. So item0 is company 1, item1
		// is company 2, and there is no item2.
		MainActivity main = Screens.launch();
		View map = main.findViewById(R.id.mapView);
		Screens.waitFor(() -> map.findViewWithTag("item1") != null);
		assertNull(map.findViewWithTag("item2"));

		map.findViewWithTag("myLocation").performClick();
		// The popup for the device's own position leaves the map in place.
		map.findViewWithTag("popup0").performClick();
		// Idling once lets any fragment transaction run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MapActivity);

		map.findViewWithTag("item1").performClick();
		map.findViewWithTag("popup0").performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CompanyDetailActivity);
		Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
		// Tapping item1's popup opens company 2.
		assertEquals("2", detail.getArguments().getString("userMemberID"));
		TextView name = (TextView) detail.getView().findViewById(R.id.companyName);
		Screens.waitFor(() -> "浦东阀门厂".equals(name.getText().toString()));
	}

	@Test
	public void companyWithoutCoordinatesGetsNoMarker() throws Exception {
		s = Screens.server("{}");
		// Replaces the server's getNearBy answer. The first entry has an empty latitude and gets
		// no marker, so the far company becomes item0.
		s.on("getNearBy", (q, body) -> "[{\"memberEnter\":{\"userMemberID\":4,\"latitude\":\"\"}},{\"memberEnter\":" + FAR + "}]");
		MainActivity main = Screens.launch();
		View map = main.findViewById(R.id.mapView);
		Screens.waitFor(() -> map.findViewWithTag("item0") != null);
		assertNull(map.findViewWithTag("item1"));
		map.findViewWithTag("item0").performClick();
		map.findViewWithTag("popup0").performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CompanyDetailActivity);
		// The map marks whatever getNearBy returns, even company 3 far away, and opens it with
		// "3".
		assertEquals("3", main.getSupportFragmentManager().findFragmentById(R.id.fragment).getArguments().getString("userMemberID"));
	}

	@Test
	public void noCompanyNearSaysNoData() throws Exception {
		// With only the far company, nothing is near, and the map toasts "没有数据".
		s = Screens.server("{\"enterMembers\":[" + FAR + "]}");
		Screens.launch();
		Screens.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
