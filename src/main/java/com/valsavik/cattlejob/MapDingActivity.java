package com.valsavik.cattlejob;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;

/**
 * Screen that shows the activity_map_ding layout with the map_ding options menu.
 */
public class MapDingActivity extends Activity {

	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_ding);
		
	}

	/**
	 * Returning true is what makes Android display the inflated menu; false would hide it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map_ding, menu);
		return true;
	}

}
