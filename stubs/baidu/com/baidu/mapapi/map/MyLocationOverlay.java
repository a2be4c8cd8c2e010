// Stand-in for the Baidu map SDK class of this name (not the real SDK): the my-location mark.
// MapView.refresh() shows it once data is set; a tap on it calls dispatchTap().
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public boolean enableCompass() {
		return true;
	}

	/** Called when the mark is tapped. */
	protected boolean dispatchTap() {
		return false;
	}
}
