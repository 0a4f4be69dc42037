/*
 * Shows an item detail image and, once layout has measured it, resizes it to a square whose side
 * equals its laid-out width.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.valsavik.cattlejob.R;

public class JfItemDetail extends Activity{
	private ImageView xqt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jf_item_detail);
		xqt=(ImageView) findViewById(R.id.spxqt);
		ViewTreeObserver vto2 = xqt.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so the resize runs once; otherwise the
				// setLayoutParams call below would cause another layout pass and call it again.
				xqt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				System.out.println(xqt.getHeight()+","+xqt.getWidth());
		         ViewGroup.LayoutParams para = xqt.getLayoutParams();
		         int twidth=xqt.getWidth();
		         System.out.println(twidth);
		         // Width is known only after layout, so an image laid out 720 pixels wide becomes
		         // 720 by 720 here.
		         para.height = twidth;
		         para.width = twidth;
		         xqt.setLayoutParams(para);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jf_item_detail, menu);
		return true;
	}

}
