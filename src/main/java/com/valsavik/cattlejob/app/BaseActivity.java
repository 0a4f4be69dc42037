package com.valsavik.cattlejob.app;

import android.app.Activity;

/**
 * 页面的基类
 */
public class BaseActivity extends Activity {

}
