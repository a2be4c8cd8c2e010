// Stand-in for the Baidu map SDK class of this name (not the real SDK): a plain FrameLayout, no map
// drawing. It keeps its overlays, zoom and centre; refresh() shows each ItemizedOverlay item as an
// ImageView of its marker (tag "item0", "item1", ...; a tap calls the overlay's onTap(index)) and the
// my-location mark as a small view (tag "myLocation"; a tap calls dispatchTap()), placed by their
// offset from the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	/** The views refresh() made, below any popup. */
	private final List<View> marks = new ArrayList<View>();
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	/** Re-creates the views of the overlays. */
	public void refresh() {
		for (View v : marks) {
			removeView(v);
		}
		marks.clear();
		for (Overlay o : overlays) {
			if (o instanceof ItemizedOverlay) {
				final ItemizedOverlay<?> items = (ItemizedOverlay<?>) o;
				for (int i = 0; i < items.size(); i++) {
					final int index = i;
					OverlayItem item = items.getItem(i);
					Drawable marker = item.getMarker() != null ? item.getMarker() : items.defaultMarker;
					ImageView v = new ImageView(getContext());
					v.setImageDrawable(marker);
					v.setTag("item" + i);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							items.onTap(index);
						}
					});
					addMark(v, item.getPoint());
				}
			} else if (o instanceof MyLocationOverlay && ((MyLocationOverlay) o).data != null) {
				final MyLocationOverlay me = (MyLocationOverlay) o;
				View v = new View(getContext());
				v.setBackgroundColor(0x803366ff);
				v.setTag("myLocation");
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						me.dispatchTap();
					}
				});
				addMark(v, new GeoPoint((int) (me.data.latitude * 1E6), (int) (me.data.longitude * 1E6)));
				// A plain view has no size of its own: 16 dp square.
				v.getLayoutParams().width = v.getLayoutParams().height = (int) (16 * getResources().getDisplayMetrics().density);
			}
		}
	}

	private void addMark(View v, GeoPoint p) {
		place(v, p, 0, 0);
		addView(v, marks.size());
		marks.add(v);
	}

	/** Centres v on p's offset from the map centre (plain equirectangular scale), moved by dx, dy pixels. */
	void place(View v, GeoPoint p, float dx, float dy) {
		v.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		GeoPoint c = controller.getCenter();
		if (c != null && p != null) {
			double pxPerE6 = 256 * Math.pow(2, controller.getZoom()) / 360 / 1E6;
			dx += (float) ((p.getLongitudeE6() - c.getLongitudeE6()) * pxPerE6);
			dy -= (float) ((p.getLatitudeE6() - c.getLatitudeE6()) * pxPerE6);
		}
		v.setTranslationX(dx);
		v.setTranslationY(dy);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		marks.clear();
		removeAllViews();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat("baidu.map.zoom", controller.getZoom());
		GeoPoint c = controller.getCenter();
		if (c != null) {
			outState.putIntArray("baidu.map.center", new int[] { c.getLatitudeE6(), c.getLongitudeE6() });
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		controller.setZoom(savedInstanceState.getFloat("baidu.map.zoom", controller.getZoom()));
		int[] c = savedInstanceState.getIntArray("baidu.map.center");
		if (c != null) {
			controller.setCenter(new GeoPoint(c[0], c[1]));
		}
	}
}
