/*
 * Relative endpoint paths for the aggregation server; ServerApi joins them directly onto the
 * configured baseUrl, so none starts with a slash.
 */
package com.ys.sdk.utils;

public class ApiPaths {

    /**
     * 登录聚合平台
     */
    public static final String LOGIN_PATH = "pass/user/login";

    /**
     * 登出聚合平台
     */
    public static final String LOGOUT_PATH = "auth/user/logout";

    /**
     * 提交订单
     */
    public static final String ORDER_SUBMIT_PATH = "auth/order/submit";

    /**
     * adjust初始化参数配置
     */
    public static final String ADJUST_CFG_PATH = "pass/syscfg/getAdjustCfgInfo";
}
