package com.valsavik.cattlejob.app;

import android.app.Application;

import com.valsavik.cattlejob.util.ImageLoadUtil;

/**
 * 应用入口，启动时初始化图片加载器
 */
public class CattleJobApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		new ImageLoadUtil(this);
	}
}
