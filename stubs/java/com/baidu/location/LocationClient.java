// Stand-in for the Baidu location SDK (no served jar): reports the city given by the system
// property "baidu.location.city" (address from "baidu.location.address"), a failure when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The SDK's "network location failed" type. */
	public static final int TYPE_NETWORK_EXCEPTION = 63;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers one fix on the main thread, as the SDK does. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation location = new BDLocation();
		String city = System.getProperty("baidu.location.city");
		if (city != null && city.length() > 0) {
			location.setLocType(BDLocation.TypeNetWorkLocation);
			location.setCity(city);
			location.setAddrStr(System.getProperty("baidu.location.address", city));
			location.setLatitude(Double.parseDouble(System.getProperty("baidu.location.lat", "0")));
			location.setLongitude(Double.parseDouble(System.getProperty("baidu.location.lng", "0")));
		} else {
			location.setLocType(TYPE_NETWORK_EXCEPTION);
			location.setLatitude(0);
			location.setLongitude(0);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}
}
