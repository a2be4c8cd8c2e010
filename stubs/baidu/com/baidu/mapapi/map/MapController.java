// Stand-in for the Baidu map SDK class of this name (not the real SDK): keeps zoom and centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private float zoom = 12;
	private GeoPoint center;
	private boolean click = true;

	MapController() {
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}

	public void enableClick(boolean click) {
		this.click = click;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
