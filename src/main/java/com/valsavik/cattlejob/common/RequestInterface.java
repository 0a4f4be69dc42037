/*
 * Holds string constants named after server operations, from verification codes and login through
 * wallet, news, project and collection calls. Each one is a public static but non-final field, so
 * any class can read it without an instance. A reassignment anywhere changes the value that every
 * later reader sees. The class keeps no other state and has no methods.
 */
package com.valsavik.cattlejob.common;

/**
 * 存放接口相关
 */
public class RequestInterface {

	public static String URL_GETCODE = "GetCode";// 获取验证码
	public static String URL_VALID = "VerifyCode";// 验证验证码
	public static String URL_LOGIN = "Login";// 登录接口
	public static String URL_REGIST = "Register";// 注册接口
	public static String URL_FORGET = "UpdatePWD";// 忘记密码、重置
	public static String URL_MYWALLET = "MyWallet";// 我的钱包（信息）
	public static String URL_BANDZFB = "UpdateAlipay";// 绑定修改支付宝
	public static String URL_TAKECASE = "UserAccout";// 充值提现等记录接口
	public static String URL_GETCASE = "GetCash";// 提现第一步获取密码验证
	public static String URL_SETINFO = "PersonInfo";// 获取用户信息
	public static String URL_NEWLIST = "NewsList";// 获取热点分类资讯
	public static String URL_NEWDETAI = "NewsDetail";// 获取资讯详情
	public static String URL_ADVICE = "UpdateFeedback";// 提交意见和建议

	/**
	 * The three verification-code names differ only by their suffix, so a caller must pick the one
	 * for its own flow rather than reuse URL_GETCODE.
	 */
	public static String URL_GETCODE3 = "GetCode3";// 获取验证码(绑定支付宝账号)
	public static String URL_GETCODE2 = "GetCode2";// 获取验证码(密码登陆)

	/**
	 * From here on the constant names drop the URL_ prefix. Their values are mixed-case strings,
	 * and SHARE alone is all lower-case.
	 */
	public static String BUDGETAMOUNT = "BudgetAmount";// 预算金额
	public static String HOUSETYPE = "HouseType";// 户型 列表
	public static String DECOTYPE = "DecoType";// 装修类型
	public static String PROJECTLIST = "ProjectList";// 工程列表
	public static String PROJECTDETAIL = "ProjectDetail";// 工程详情
	public static String RECOMMCUSTOMERS = "RecommCustomers";// 推荐客户
	public static String SEEKPROJECT = "SeekProject";// 寻找工程
	public static String APPLYDESIGN = "ApplyDesign";// 申请
	public static String MYZHAOBIAOLIST = "MyZhaobiaoList";// 我的招标列表项
	public static String MYZHAOBIAODETAIL = "ZhaobiaoDetail";// 我的招标列表详情
	public static String UPDATEBANK = "UpdateBank";// 绑定和修改银行卡
	public static String ADDPOINT = "AddPoint";// 签到
	public static String MYPOINT = "MyPoint";// 我的积分
	public static String MYCOLLECTION = "MyCollection";// 我的收藏
	public static String ADDCOLLECTION = "AddCollection";// 添加模板收藏
	public static String DELETECOLLECTION = "DeleteCollection";// 删除模板收藏
	public static String UPDATENAME = "UpdateName";// 修改用户昵称
	public static String YINZILIST = "YinziList";// 活动列表
	public static String QIANGYINZI = "QiangYinzi";// 抢银子
	public static String ADDYINZI = "AddYinzi";// 添加银子
	public static String WOPAYLIST = "WopayList";// 通用专门用于支付接口
	public static String SHARE = "share";// 支付宝 分享链接
	public static String UPDATEIMG = "UpdateImg";// 上传头像

}
