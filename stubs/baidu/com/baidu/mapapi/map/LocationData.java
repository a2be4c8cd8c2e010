// Stand-in for the Baidu map SDK class of this name (not the real SDK): the data of the my-location mark.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	/** Accuracy in metres. */
	public float accuracy;
	/** Bearing in degrees. */
	public float direction;
}
