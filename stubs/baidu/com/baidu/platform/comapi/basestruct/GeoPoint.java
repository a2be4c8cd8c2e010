// Stand-in for the Baidu map SDK class of this name (not the real SDK): a point in microdegrees.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final int latE6;
	private final int lngE6;

	/** Latitude and longitude in degrees x 1E6. */
	public GeoPoint(int latE6, int lngE6) {
		this.latE6 = latE6;
		this.lngE6 = lngE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lngE6;
	}
}
