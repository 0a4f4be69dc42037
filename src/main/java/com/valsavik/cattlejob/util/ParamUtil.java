/*
 * Builds request signatures. Parameter entries become strings, which are sorted, joined with '&',
 * suffixed with a salt and MD5-hashed. getSig only returns that hash. The other two methods first
 * add a seconds timestamp to the caller's map, then return the signed parameters, either as xUtils
 * RequestParams or in that same map under sig.
 */
package com.valsavik.cattlejob.util;

import com.lidroid.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.Map;

public class ParamUtil {

	public static String getSig(Map<String, String> param) {
		// 第一步：把所有参数名和参数值串在一起
		String[] str = new String[param.size()];
		int i = 0;
		for (java.util.Map.Entry<String, String> en : param.entrySet()) {
			str[i] = en.toString();
			i++;
		}
		// 第二步：使用sort方法对以上参数名+参数值组成的数组按照字典排序,并把排序后的元素用’&’字符连接起来,并在结尾加上签名盐值
		Arrays.sort(str);
		String query = "";
		// For {b=2, a=1}, the sorted strings a=1 and b=2 are joined to a=1&b=2&YOUR_SIG_SALT
		// before hashing; an empty map skips the loop, so no salt is added.
		for (int j = 0; j < str.length; j++) {
			if (query.equals("")) {
				query += str[j];
			} else {
				query += "&" + str[j];
			}
			if (j == str.length - 1) {
				query += "&YOUR_SIG_SALT";
			}
		}
		// 第三步：上一步的结果MD5加密
		query=MD5Tool.getMD5Str(query);
		return query;
	}
	public static RequestParams getSigAndParam(Map<String, String> param) {
		// Keeps the first 10 digits of the 13-digit millisecond count, which is the time in whole
		// seconds.
		String time=Long.toString(System.currentTimeMillis()).substring(0, 10);
		param.put("timestamp", time);
		// 第一步：把所有参数名和参数值串在一起
		String[] str = new String[param.size()];
		int i = 0;
		RequestParams rp = new RequestParams();
		for (java.util.Map.Entry<String, String> en : param.entrySet()) {
			str[i] = en.toString();
            // A null key or value throws NullPointerException here.
            rp.addBodyParameter(en.getKey().toString(), en.getValue().toString());
            i++;
		}
		// 第二步：使用sort方法对以上参数名+参数值组成的数组按照字典排序,并把排序后的元素用’&’字符连接起来,并在结尾加上签名盐值
		Arrays.sort(str);
		String query = "";
		for (int j = 0; j < str.length; j++) {
			if (query.equals("")) {
				query += str[j];
			} else {
				query += "&" + str[j];
			}
			if (j == str.length - 1) {
				query += "&YOUR_SIG_SALT";
			}
		}
		// 第三步：上一步的结果MD5加密
		query=MD5Tool.getMD5Str(query);
		rp.addBodyParameter("sig", query);
		return rp;
	}
	public static Map<String, String> getRequestParam(Map<String, String> param) {
		String time=Long.toString(System.currentTimeMillis()).substring(0, 10);
		param.put("timestamp", time);
		// 第一步：把所有参数名和参数值串在一起
		String[] str = new String[param.size()];
		int i = 0;
		for (java.util.Map.Entry<String, String> en : param.entrySet()) {
			str[i] = en.toString();
            i++;
		}
		// 第二步：使用sort方法对以上参数名+参数值组成的数组按照字典排序,并把排序后的元素用’&’字符连接起来,并在结尾加上签名盐值
		Arrays.sort(str);
		String query = "";
		for (int j = 0; j < str.length; j++) {
			if (query.equals("")) {
				query += str[j];
			} else {
				query += "&" + str[j];
			}
			if (j == str.length - 1) {
				query += "&YOUR_SIG_SALT";
			}
		}
		// 第三步：上一步的结果MD5加密
		query=MD5Tool.getMD5Str(query);
		// sig is added after hashing, so it is not part of its own input; the caller's map is
		// changed and returned.
		param.put("sig", query);
		return param;
	}
	
}
