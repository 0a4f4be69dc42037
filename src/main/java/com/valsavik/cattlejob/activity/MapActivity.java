/*
 * Shows one marker at the latitude and longitude passed as string extras, titled with the company
 * name, and zooms to it. Each matching activity callback forwards its call to the map view's own
 * lifecycle method, starting in onCreate.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.valsavik.cattlejob.R;

/**
 * 公司位置地图
 * 在 latY(纬度) / lngX(经度) 处标出公司，标题为 companyname
 */
public class MapActivity extends Activity {

	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapView = (MapView) findViewById(R.id.map);
		// The map view must receive onCreate with the saved state before getMap is called.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// 详情页以字符串传入经纬度
		LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("latY")),
				Double.parseDouble(getIntent().getStringExtra("lngX")));
		aMap.addMarker(new MarkerOptions().position(latLng).title(getIntent().getStringExtra("companyname")));
		// Zoom level 15 centres the camera on the marker.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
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
		// Lets the map view store its own state in the same bundle that onCreate later hands back.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
