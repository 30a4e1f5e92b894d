// Stand-in for Baidu Location SDK's com.baidu.location.LocationClient, as a location device: start()
// posts one fix to the registered listeners on the main looper; stop() drops a fix not yet delivered. The fix comes from Java system
// properties location.latitude, location.longitude, location.province, location.city,
// location.district and location.address (the street address), by default 府前路1号, 越秀区,
// 广州市, 广东省 at 23.1291, 113.2644. It is the same in every coordinate type.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = currentFix();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	private static BDLocation currentFix() {
		Address address = new Address(System.getProperty("location.province", "广东省"),
				System.getProperty("location.city", "广州市"),
				System.getProperty("location.district", "越秀区"),
				System.getProperty("location.address", "府前路1号"), "");
		return new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "23.1291")),
				Double.parseDouble(System.getProperty("location.longitude", "113.2644")), 30f, address);
	}
}
