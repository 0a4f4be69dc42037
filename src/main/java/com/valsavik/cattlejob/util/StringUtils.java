/*
 * Treats null, empty and whitespace-only strings such as " \t" as blank.
 */
package com.valsavik.cattlejob.util;

public class StringUtils {

	/**
	 * 是否为null或只含空白
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
