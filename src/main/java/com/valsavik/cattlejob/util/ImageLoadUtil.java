/*
 * Initialises the shared image loader with its default configuration. The isInited check means any
 * later construction leaves the first setup in place.
 */
package com.valsavik.cattlejob.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器的初始化
 */
public class ImageLoadUtil {

	public ImageLoadUtil(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
