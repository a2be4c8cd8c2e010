// Stand-in for the Baidu location SDK class of this name (not the real SDK): it hands its listeners
// the device's last known fix from Android's LocationManager (GPS, else network), posted on the
// main looper, when started or asked; nothing when there is no fix or after stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		post();
	}

	/** 0 when a request was made, 1 when the client is not started (as in the SDK). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		post();
		return 0;
	}

	public void stop() {
		started = false;
	}

	private void post() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				Location fix = lastFix();
				if (fix == null) {
					return;
				}
				BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getBearing());
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private Location lastFix() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		try {
			Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return fix;
		} catch (SecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
