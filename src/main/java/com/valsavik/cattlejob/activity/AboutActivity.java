/*
 * Shows the static about screen from its layout; it reads and writes no data.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valsavik.cattlejob.R;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
