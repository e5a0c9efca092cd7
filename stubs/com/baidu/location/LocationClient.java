// Stand-in for Baidu's location SDK (a device service), which no registry serves: reports Android's
// last known position, with its city from Android's Geocoder when an address is asked for.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Only sets the flag: no position is sought and listeners hear nothing until requestLocation,
	 * whereas Baidu's client begins locating on start.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final BDLocation result = new BDLocation();
				try {
					LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					Location last = null;
					for (String provider : manager.getProviders(true)) {
						Location l = manager.getLastKnownLocation(provider);
						if (l != null && (last == null || l.getTime() > last.getTime())) {
							last = l;
						}
					}
					if (last != null && option.needAddress) {
						List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
						if (found != null && !found.isEmpty()) {
							result.city = found.get(0).getLocality();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				main.post(new Runnable() {
					public void run() {
						for (BDLocationListener listener : listeners) {
							if (started) {
								listener.onReceiveLocation(result);
							}
						}
					}
				});
			}
		}).start();
	}
}
