/*
 * Robolectric tests of ZoomImagesActivity, started from an intent with "position" and
 * comma-separated "paths" and "thumbnails" extras. The open helper builds and sets up the activity
 * and waits before returning. Tests check the pager's pages, the row of indicator dots, and the
 * toasts the save button shows for a cached and an uncached image.
 */
package com.valleren.industry316.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.widget.zoomImageView.MyImageFragmentPagerAdapter;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZoomImagesActivityTest {
	private static ZoomImagesActivity open(Intent intent) {
		ZoomImagesActivity activity = Robolectric.buildActivity(ZoomImagesActivity.class, intent).setup().get();
		Screens.waitFor(() -> true);
		return activity;
	}

	/**
	 * Returns the resource id that dot i's background was created from, so the focus and blur
	 * states can be compared.
	 */
	private static int dot(ViewGroup dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void dotsAndPagesFollowImages() {
		// The page count follows the three thumbnails. Page 0 shows the full path big0, while page
		// 1, which has no path, shows its thumbnail z1. The pager opens at position 1.
		ZoomImagesActivity activity = open(new Intent().putExtra("position", 1).putExtra("paths", "files/big0.png")
				.putExtra("thumbnails", "files/z0.png,files/z1.png,files/z2.png"));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		MyImageFragmentPagerAdapter adapter = (MyImageFragmentPagerAdapter) pager.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(StrUtil.formatUrlHasHttp("files/z1.png"), adapter.getItem(1).getView().findViewById(R.id.photoView).getTag());
		assertEquals(StrUtil.formatUrlHasHttp("files/big0.png"), adapter.getItem(0).getView().findViewById(R.id.photoView).getTag());
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);
		assertEquals(3, dots.getChildCount());
		// Only the current page's dot uses the focus drawable; after moving to page 2, dot 1 turns
		// to blur and dot 2 to focus.
		assertEquals(R.drawable.banner_dian_focus, dot(dots, 1));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.banner_dian_blur, dot(dots, 1));
		assertEquals(R.drawable.banner_dian_focus, dot(dots, 2));

		// With a single image the dot row is GONE.
		activity = open(new Intent().putExtra("thumbnails", "files/z0.png"));
		assertEquals(View.GONE, activity.findViewById(R.id.viewGroup).getVisibility());
	}

	@Test
	public void saveWritesCachedImageElseSaysNotLoaded() throws Exception {
		ZoomImagesActivity activity = open(new Intent().putExtra("thumbnails", "files/s0.png,files/s1.png"));
		// The cache file name is Constants.IMG_DIR plus the URL-encoded full URL of page 0's
		// image; a drawable is copied there so save finds the image.
		File cached = new File(Constants.IMG_DIR + URLEncoder.encode(StrUtil.formatUrlHasHttp("files/s0.png")));
		cached.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/tixa.png"), cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
		activity.findViewById(R.id.save).performClick();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast gives the saved file's path from its first '/', and that file must exist.
		assertTrue(toast, new File(toast.substring(toast.indexOf('/'))).exists());

		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		// Page 1 has no cached file, so save only shows the not-yet-loaded toast.
		activity.findViewById(R.id.save).performClick();
		Screens.waitFor(() -> "图片尚未加载成功,请稍候再保存".equals(ShadowToast.getTextOfLatestToast()));
	}
}
