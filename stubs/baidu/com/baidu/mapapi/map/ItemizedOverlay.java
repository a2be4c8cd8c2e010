// Stand-in for the Baidu map SDK class of this name (not the real SDK): a list of markers. MapView.refresh()
// shows them; a tap on one calls onTap(index).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	/** Shown for items without their own marker. */
	final Drawable defaultMarker;
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** Called when the item at index is tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Called for a tap on the map at pt (the stand-in never calls it itself). */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
