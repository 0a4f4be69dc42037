/*
 * Shows a web page for a video: onCreate hides the title bar, binds the back button and loads the
 * address passed in the "movieurl" intent extra into the WebView. The lifecycle overrides forward
 * resume and pause to the WebView and destroy it along with the activity.
 */
package com.valsavik.cattlejob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valsavik.cattlejob.R;

/**
 * 视频播放详情页面
 */
public class Activity_MovieDetail2 extends Activity implements OnClickListener{
	private WebView webView;
	private FrameLayout video;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private Button back_btn;
	
	private String ss="<iframe height=\"40%\" width=\"100%\" src=\"http://player.youku.com/embed/XMTI4NDE3MTA1Ng==\" frameborder=\"0\" allowfullscreen></iframe>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_movie_detail);
		 initView();
		 LoadUrl();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	private void initView() {
		webView = (WebView)findViewById(R.id.webview);
		back_btn = (Button)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
	private void LoadUrl() {
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Wide viewport together with overview mode zooms the page out so its full width fits the
		// screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		 
		System.out.println("正确的测试activity");
		System.out.println(getIntent().getStringExtra("movieurl"));
		// The caller must put the page address in the "movieurl" extra; it is read twice, once for
		// logging and once here.
		webView.loadUrl(getIntent().getStringExtra("movieurl"));
		
	}
	
	
	
	@Override
	protected void onPause() {
		// The WebView is paused before the activity's own onPause, so its processing is paused
		// before the screen leaves the foreground.
		webView.onPause();
		super.onPause();
	}



	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so it is released together with this
		// screen.
		webView.destroy();
	    super.onDestroy();
	}
	
}
