// Stand-in for the Baidu location SDK interface of this name (not the real SDK).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
