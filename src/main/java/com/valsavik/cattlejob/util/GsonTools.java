/*
 * Parses a JSON string into an instance of the given class, using a fresh Gson for each call.
 */
package com.valsavik.cattlejob.util;

import com.google.gson.Gson;

public class GsonTools {

	/**
	 * json字符串转为对象
	 */
	public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
		Gson gson = new Gson();
		return gson.fromJson(gsonString, cls);
	}
}
