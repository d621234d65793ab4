package com.belvaza.sdk.config;

//接口-path
public class ApiEndpoints {

	/**
	 * Paths are relative, have no leading slash, and go to HttpRequestUtil as given. None of these
	 * fields are final, so any code can reassign them at runtime.
	 */
	public static String smsSendUrl = "pass/sms/send";// 发送短信验证码

	public static String loginUrl = "pass/user/login"; // 登录

	public static String logoutUrl = "auth/user/logout"; // 登出

	public static String loginBySmsUrl = "pass/user/loginBySms"; // 用短信验证码登录

	public static String registerBySmsUrl = "pass/user/registerBySms"; // 用短信验证码注册

	public static String isPhoneExistUrl = "pass/user/isPhoneExist"; // 判断手机号是否存在

	public static String loginByLoginNameUrl = "pass/user/loginByLoginName"; // 用登录名登录

	public static String resetPasswordUrl = "pass/user/resetPassword"; // 重置密码

	public static String realnameSubmitUrl = "auth/user/realname/submit"; // 实名认证提交

	public static String orderSubmitUrl = "auth/order/submit"; // 下单

	public static String prepayUrl = "auth/order/pay/prepay"; // 订单预支付

	public static String loginByThirdUrl = "pass/user/loginByThird"; // 三方账号登录

	/**
	 * This is the same path as loginByThirdUrl with a /v2 suffix, and both stay defined.
	 */
	public static String loginByThirdV2Url = "pass/user/loginByThird/v2";

	public static String loginByTokenUrl="pass/user/loginByToken"; // 用token登录

	public static String bindPhoneUrl = "auth/user/bindPhone"; // 绑定手机号

	public static String googlePlayNotifyUrl = "auth/order/pay/google/play/inapp/notify"; // 谷歌支付通知自有服务器

	public static String inviteCodeBindUrl = "auth/game/invitecode/bind"; // 绑定游戏邀请码

	public static String gameDataUploadUrl = "auth/game/data/upload"; // 游戏数据上传

	public static String noticeCurrentUrl = "pass/game/notice/getCurrent"; // 游戏公告

	public static String feedbackSubmitUrl = "pass/game/feedback/submit"; // 用户反馈

	public static String userInfoUrl = "auth/user/getInfo"; // 获取用户基本信息

	public static String thirdBindUrl = "auth/user/third/bind"; // 三方登录绑定

	public static String updatePhoneUrl = "auth/user/updatePhone"; // 修改绑定手机号

	public static String thirdUnbindUrl = "auth/user/third/unbind"; // 三方登录解绑

	public static String geetestInitUrl= "pass/geetest/init"; //获取极验初始化信息

	//注销账号相关
	public static String logoffSubmitUrl = "auth/user/logoff/simple/submit"; //提交注销申请
	public static String logoffCancelUrl = "auth/user/logoff/simple/cancel"; //取消注销申请
	/**
	 * LogoffPresenterImpl reads the status with GET, while submit and cancel go through post.
	 */
	public static String logoffLatestUrl = "auth/user/logoff/simple/getLatest"; //查询注销申请状态

}
