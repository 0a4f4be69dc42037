/*
 * Static wages screen whose only behaviour is closing itself when the exit view is tapped.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;

import com.valsavik.cattlejob.R;

public class WagesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wages);
		
		// Back navigation is just finish(), so the previous activity on the stack is shown again.
		findViewById(R.id.loginexit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wages, menu);
		return true;
	}

}
