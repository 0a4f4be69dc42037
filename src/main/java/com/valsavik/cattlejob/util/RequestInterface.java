/*
 * Holds the names of server actions, one public static String per action. The comment in
 * RequestUrl describes its base address as being followed by such an interface name.
 */
package com.valsavik.cattlejob.util;

public class RequestInterface {
	/**
	 * None of these fields is final, so an assignment anywhere changes the value for every later
	 * reader.
	 */
	public static String URL_VALID = "GetCode";
	public static String URL_VALID2 = "GetCode2";
	public static String URL_LOGIN = "Login";
	public static String URL_REGIST = "Register";
	public static String URL_FORGETPWD = "ForgetPwd";
	/**
	 * Here the field name and its value differ. Editing the string changes what every user of the
	 * field gets, while renaming the field leaves the value alone.
	 */
	public static String URL_POSTLIST = "PostList3";
	public static String URL_POSTDETAIL = "PostDetail2";
	public static String URL_ENROLL = "Enroll";
	public static String URL_RECOMMEND = "Recommend";
	public static String URL_NEWLIST = "NewList";
	public static String URL_NEWDETAIL = "NewDetail";
	public static String URL_Collection = "Collection";
	public static String URL_CollectionList = "CollectionList";
	public static String URL_ORDERTIME = "GetOrderTime";
	public static String URL_RewardList = "RewardList";
	//修改身份
	public static String URL_ChangeUserCard = "ChangeUserCard";
	public static String URL_Content = "Content";
	//修改用户名
	public static String URL_ChangeUserName = "ChangeUserName";
	//视频列表
	public static String URL_VideoList="VideoList";
	//文章列表
	public static String URL_ArticleList="ArticleList";
	//文章详情
	public static String URL_ArticlDetail="ArticlDetail";
	//电子书列表
	public static String URL_EbookeList="EbookeList";
	//意见反馈
	public static String URL_FeedBack="FeedBack";
	//上传图片
	public static String URL_ChangeUserImage="ChangeUserImage";
	//判断是否已经评价
	public static String URL_CheckAssess="CheckAssess";
	//获取待评价的项目
	public static String URL_GetAssess="GetAssess";
	//评价
	public static String URL_Assess="Assess";
	public static String URL_Bank="Bank";
	//下载电子书
	public static String URL_EbookDown="EbookDown";
}
