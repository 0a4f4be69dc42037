/*
 * Settings screen with back, about, log-out and feedback entries, sharing login state through the
 * "unlogin" preference flag.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;

public class SettingsActivity extends Activity {
	private SharedPreferencesUtil spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		spf= new SharedPreferencesUtil(this);
		
		findViewById(R.id.backset).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.aboute).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(SettingsActivity.this,AboutActivity.class));
			}
		});
		findViewById(R.id.tczh).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logging out only sets the flag and closes the screen; no other stored values are
				// cleared here.
				spf.putBoolean("unlogin", true);
				finish();
			}
		});
		findViewById(R.id.fankuie).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The default of true means a user with no stored flag is treated as logged out,
				// so feedback opens only after the flag has been set to false.
				if(spf.getBoolean("unlogin", true)){
					Toast.makeText(SettingsActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(SettingsActivity.this,FanActivity.class));
				}
			}
		});
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	

}
