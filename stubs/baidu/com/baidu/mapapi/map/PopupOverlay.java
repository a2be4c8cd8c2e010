// Stand-in for the Baidu map SDK class of this name (not the real SDK): shows one ImageView per bitmap
// on the MapView, tagged "popup0", "popup1", ...; a tap on one calls onClickedPopup(its index).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private final List<View> views = new ArrayList<View>();

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/** Shows the bitmaps side by side, yOffset pixels above p; replaces a popup already shown. */
	public void showPopup(Bitmap[] bitmaps, GeoPoint p, int yOffset) {
		hidePop();
		int total = 0;
		for (Bitmap b : bitmaps) {
			total += b == null ? 0 : b.getWidth();
		}
		int left = -total / 2;
		for (int i = 0; i < bitmaps.length; i++) {
			final int index = i;
			int w = bitmaps[i] == null ? 0 : bitmaps[i].getWidth();
			int h = bitmaps[i] == null ? 0 : bitmaps[i].getHeight();
			ImageView v = new ImageView(mapView.getContext());
			v.setImageBitmap(bitmaps[i]);
			v.setTag("popup" + i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onClickedPopup(index);
					}
				}
			});
			mapView.place(v, p, left + w / 2f, -yOffset - h / 2f);
			mapView.addView(v);
			views.add(v);
			left += w;
		}
	}

	public void showPopup(Bitmap bitmap, GeoPoint p, int yOffset) {
		showPopup(new Bitmap[] { bitmap }, p, yOffset);
	}

	public void hidePop() {
		for (View v : views) {
			mapView.removeView(v);
		}
		views.clear();
	}
}
