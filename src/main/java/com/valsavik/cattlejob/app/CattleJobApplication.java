/*
 * Initialises the image loader when the process starts, and lazily holds one Volley request queue
 * reached through a static accessor.
 */
package com.valsavik.cattlejob.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsavik.cattlejob.util.ImageLoadUtil;

/**
 * 应用入口，启动时初始化图片加载器；全应用共用一个 Volley 请求队列
 */
public class CattleJobApplication extends Application {

	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		new ImageLoadUtil(this);
	}

	/** 共用的请求队列，第一次用时创建，之后一直用它 */
	public static RequestQueue getRequestQueue(Context context) {
		// The cast requires the manifest to name this class as the application.
		CattleJobApplication app = (CattleJobApplication) context.getApplicationContext();
		if (app.requestQueue == null) {
			app.requestQueue = Volley.newRequestQueue(app);
		}
		return app.requestQueue;
	}
}
