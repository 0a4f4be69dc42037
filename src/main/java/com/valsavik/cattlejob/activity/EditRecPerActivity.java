package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.valsavik.cattlejob.R;

/**
 * A static screen whose only wired control is the back button.
 */
public class EditRecPerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_rec_per);
		// Finishing returns to whichever screen started this one.
		findViewById(R.id.backEditRecPer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_rec_per, menu);
		return true;
	}

}
