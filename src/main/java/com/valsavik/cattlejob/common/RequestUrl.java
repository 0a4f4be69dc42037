/*
 * Shares one mutable base address string, read through the static field url.
 */
package com.valsavik.cattlejob.common;

public class RequestUrl {
	public static String url = "http://www.api-server.example/index.php/iosduo_quanmin/";
}
