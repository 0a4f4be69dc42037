package com.valsavik.cattlejob.common;

/**
 * 存放一些跳转时的key和本地数据的key
 */
public class CommonData {
	public final static String ISFROMLIST = "isfromlist";// 是否是刷新关闭
	public final static String UNLOGIN = "unlogin";// 跳转到 登录页面
	public final static String UNREGIST = "unregist";// 跳转到 注册页面
	public final static String RECENTCARID = "recentcarid";// 当前和上次的车辆id
	public final static String RECENTCARINFO = "recentcarinfo";// 当前和上次的车辆信息
	public final static String ISEDIT = "isedit";// 当前车辆是否在编辑
}
