/*
 * Confirms an enrollment by showing a title and a tip sentence built from the passed company name
 * and title; one shared listener finishes the screen for the exit and confirm buttons.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.valsavik.cattlejob.R;

public class Enrollsuccess extends Activity {
	private TextView tv_tip;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollsuccess);
		tv_tip=(TextView) findViewById(R.id.enrolltip);
		tv_title=(TextView) findViewById(R.id.bm);
		tv_title.setText(getIntent().getStringExtra("sctitle"));
		// The tip puts the company name inside Chinese quotation marks, follows it with the title
		// and ends with a full stop.
		tv_tip.setText("“"+getIntent().getStringExtra("companyname")+"”"+getIntent().getStringExtra("sctitle")+"。");
		findViewById(R.id.enrollexit).setOnClickListener(mOnclickListen);
		findViewById(R.id.enrollqueding).setOnClickListener(mOnclickListen);
		findViewById(R.id.enrollshare).setOnClickListener(mOnclickListen);
	}
	private View.OnClickListener mOnclickListen=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enrollexit:
			case R.id.enrollqueding:
				finish();
				break;

			// Any other id, including the share button, lands here and does nothing.
			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.enrollsuccess, menu);
		return true;
	}

}
