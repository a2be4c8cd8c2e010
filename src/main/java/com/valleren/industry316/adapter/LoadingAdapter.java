/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as its page key.
 * instantiateItem adds the view to the pager and destroyItem removes it again, so isViewFromObject
 * only needs an identity check. No pager state is saved or restored.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoadingAdapter extends PagerAdapter {

	public List<View> pgview;
	public Context context;

	public LoadingAdapter(Context context, ArrayList<View> list) {
		pgview = list;
		this.context = context;
	}

	@Override
	public int getCount() { // 获得size
		return pgview.size();
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// An exception from addView is printed, and the view is still returned as the key.
		try {
			((ViewPager) container).addView(pgview.get(position), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pgview.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pgview.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
