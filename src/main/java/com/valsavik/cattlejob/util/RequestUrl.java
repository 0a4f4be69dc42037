/*
 * Base addresses; url can be overridden through the cattlejob.url system property, while urlt is
 * fixed.
 */
package com.valsavik.cattlejob.util;

public class RequestUrl {
	// 接口基础地址，后接接口名
	public static String url = System.getProperty("cattlejob.url", "http://www.site-a.example/index.php?g=admin&m=App&a=");
	public static String urlt = "http://www.site-b.example/index.php?g=Admin&m=App&a=";
}
