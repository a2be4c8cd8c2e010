/*
 * Robolectric tests of the web page screen opened from the launcher's sliding menu. Setup launches
 * MainActivity, clicks position 4 of the menu's list, and keeps the WebView and the WebViewClient
 * set on it, as read through the Robolectric shadow. Each test calls that client's callbacks
 * directly, then checks the loading spinner, the URL the WebView last loaded, and the next
 * activity MainActivity started.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private MainActivity main;
	private WebView web;
	private WebViewClient client;

	/** Opens the 网页 row of the launcher's menu. */
	@Before
	public void openWebRow() {
		main = Screens.launch();
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 4, 4);
		// The WebView is looked up only once a condition finds it in the hierarchy, because the
		// menu click does not place it there before this line.
		Screens.waitFor(() -> main.findViewById(R.id.myWebView) != null);
		web = (WebView) main.findViewById(R.id.myWebView);
		// The client is the one the app installed, so the tests run the app's own URL handling
		// without loading any page.
		client = shadowOf(web).getWebViewClient();
	}

	@Test
	public void pageLoadsLinkUrlWithSpinner() {
		// Opening the row has already loaded Constants.SERVER before any test step runs.
		assertEquals(Constants.SERVER, shadowOf(web).getLastLoadedUrl());
		View spinner = main.findViewById(R.id.loadView);
		// The spinner must be VISIBLE between onPageStarted and onPageFinished, and GONE after
		// onPageFinished.
		client.onPageStarted(web, Constants.SERVER, null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		client.onPageFinished(web, Constants.SERVER);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void dialLinkOpensDialer() {
		assertTrue(client.shouldOverrideUrlLoading(web, "wtai://wp/mc;057188886666"));
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057188886666", dial.getData().toString());
		// The WebView itself does not navigate: its last URL is still the server page.
		assertEquals(Constants.SERVER, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void otherLinkLoadsInPlace() {
		String link = Constants.SERVER + "news.html";
		// Any other link also returns true, but it is loaded in the same WebView and no activity
		// is started.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
