// Stand-in for the AMap location SDK v1 (com.amap.api.location.LocationManagerProxy): hands on to Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationManagerProxy {

	private final LocationManager mManager;
	/** The one listener a proxy serves, wrapped for Android. */
	private LocationListener mWrapper;

	private LocationManagerProxy(Context context) {
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** provider "lbs" is AMap's network positioning: Android's network provider, else any enabled one. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		if (!mManager.getAllProviders().contains(name)) {
			for (String p : mManager.getProviders(true)) {
				name = p;
				break;
			}
		}
		removeUpdates(listener);
		mWrapper = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		mManager.requestLocationUpdates(name, minTime, minDistance, mWrapper);
	}

	public void removeUpdates(AMapLocationListener listener) {
		if (mWrapper != null) {
			mManager.removeUpdates(mWrapper);
			mWrapper = null;
		}
	}

	public void destroy() {
		removeUpdates(null);
	}
}
