/*
 * Hosts the app's bottom tab bar. After making the status bar translucent, it fetches the
 * TabActivity's TabHost and adds four tabs, each pairing an inflated indicator layout with an
 * Intent that runs one activity as the tab content.
 */
package com.valsavik.cattlejob.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.valsavik.cattlejob.R;

public class MainActivity extends TabActivity {
	private TabHost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintabs);
		// Lets the window content draw behind the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initViews();
		initTabs();
	}

	private void initViews() {
		// Must run before initTabs, which adds every tab to this host.
		mTabHost = this.getTabHost();
	}

	private void initTabs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View seekJobIndicator = inflater.inflate(R.layout.common_bottombar_tab_seekjob, null);
		// Each tab's tag is its activity's class name, and tabs appear in the order they are
		// added: seek job, gas station, news, my info; the first one added is shown at start.
		TabSpec seekJobTabSpec = mTabHost.newTabSpec(Activity_SeekJob.class.getName()).setIndicator(seekJobIndicator);
		seekJobTabSpec.setContent(new Intent(this, Activity_SeekJob.class));
		mTabHost.addTab(seekJobTabSpec);
		View gasStationIndicator = inflater.inflate(R.layout.common_bottombar_tab_gasstation, null);
		TabSpec gasStationTabSpec = mTabHost.newTabSpec(Activity_GasStation.class.getName()).setIndicator(gasStationIndicator);
		gasStationTabSpec.setContent(new Intent(this, Activity_GasStation.class));
		mTabHost.addTab(gasStationTabSpec);
		View newsIndicator = inflater.inflate(R.layout.common_bottombar_tab_news, null);
		TabSpec newsTabSpec = mTabHost.newTabSpec(Activity_News.class.getName()).setIndicator(newsIndicator);
		newsTabSpec.setContent(new Intent(this, Activity_News.class));
		mTabHost.addTab(newsTabSpec);
		View myInfoIndicator = inflater.inflate(R.layout.common_bottombar_tab_myinfo, null);
		TabSpec myInfoTabSpec = mTabHost.newTabSpec(Activity_MyInfo.class.getName()).setIndicator(myInfoIndicator);
		myInfoTabSpec.setContent(new Intent(this, Activity_MyInfo.class));
		mTabHost.addTab(myInfoTabSpec);
	}
}
