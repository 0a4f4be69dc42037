// Stand-in for the AMap location SDK v1 (com.amap.api.location.AMapLocation): a fix with the city from its extras.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return getExtras() != null ? getExtras().getString("city") : null;
	}
}
