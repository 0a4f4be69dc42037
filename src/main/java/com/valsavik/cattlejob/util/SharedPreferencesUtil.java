/*
 * Wraps one private preferences file shared by every instance, storing and reading strings and
 * booleans by key.
 */
package com.valsavik.cattlejob.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据的存取
 */
public class SharedPreferencesUtil {
	private static final String NAME = "cattlejob";
	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so a value can be read as soon as this returns, for example
		// by a screen's next onResume.
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
