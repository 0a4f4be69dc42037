/*
 * Shows a 2D map that follows the device's own position. The activity is the map's location
 * source: enabling my-location makes the map call activate, which starts location updates. Each
 * AMapLocation received is passed on to the listener the map supplied, and deactivate stops and
 * releases the updates. Every lifecycle callback is forwarded to the MapView, which needs these
 * calls to manage its own state.
 */
package com.valsavik.cattlejob;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;

public class MapDingActivity extends Activity implements LocationSource, AMapLocationListener {

	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_ding);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// The source must be set before my-location is enabled, because enabling it is what makes
		// the map call activate with its listener.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates here as well, so they end even if the map never calls deactivate; a second
		// call is harmless because deactivate checks for null.
		deactivate();
		mapView.onDestroy();
	}

	/** 激活定位 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created only once, so a repeated activate replaces the listener without
		// opening a second update stream.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Asks the "lbs" provider for updates with a minimum time of 2000 ms and a minimum
			// distance of 10, delivered back to this activity.
			mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
		}
	}

	/** 停止定位 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/** 定位结果交给地图显示 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null listener means the source has been deactivated, so late updates are dropped.
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);
		}
	}

	/**
	 * Only the AMapLocation overload feeds the map; plain Location callbacks are ignored.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map_ding, menu);
		return true;
	}

}
