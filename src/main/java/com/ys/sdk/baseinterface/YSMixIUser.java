package com.ys.sdk.baseinterface;

import android.app.Activity;
import android.os.Bundle;

import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixNormalCallBack;
import com.ys.sdk.callback.YSMixUserInfoCallBack;
import com.ys.sdk.callback.YSMixUserPluginCallBack;

/**
 * User plugin contract, type 1. Only showAccountCenter and initResult return a value directly.
 * login, logout, bindThird, unbindThird, getUserInfo, submitGameData and submitFeedBack report
 * through their callbacks. The remaining methods, including setMixUserId, return void and take no
 * callback, so their outcome never comes back from the call itself.
 */
public interface YSMixIUser extends YSMixIPlugin {
    /**
     * 插件类型 USER
     */
    public static final int PLUGIN_TYPE = 1;


    /**
     * 用户登录
     */
    public void login(YSMixUserPluginCallBack callBack);

    /**
     * 自定义登录
     * @param data 参数
     */

    void loginCustom(String data);


    /**
     * 切换账号
     */
    public void switchLogin();

    /**
     * 用户登出
     *
     * @param callBack 通用回调
     */
    public void logout(YSMixNormalCallBack callBack);

    /**
     * 退出
     */
    public void exit();

    /**
     * 显示平台账号中心
     */
    public boolean showAccountCenter();

    /**
     * 处理SDK初始化结果数据
     */
    public String initResult();

    /**
     * 绑定第三方账号
     */
    public void bindThird(Activity activity, String thirdName, YSMixNormalCallBack callBack);

    /**
     * 解除绑定第三方账号
     */
    public void unbindThird(Activity activity, String thirdName, String thirdId, YSMixNormalCallBack callBack);


    /**
     * 传入聚合用户的id
     */
    public void setMixUserId(String mixUserId);

    /**
     * 获取用户信息
     */
    public void getUserInfo(YSMixUserInfoCallBack userInfoCallBack);

    /**
     * 发送游戏数据
     */
    public void submitGameData(YSMixUserGameData data, YSMixNormalCallBack callBack);

    /**
     * 获取平台实名信息
     */
    public void getUserRealNameInfo(Bundle param);


    /**
     * 查询防沉迷信息
     */
    public void queryAntiAddiction();

    /**
     * 实名注册
     */
    public void realNameRegister();


    /**
     * 提交反馈
     *
     * @param mixFeedBackParams 反馈参数
     * @param callBack          callback
     */
    void submitFeedBack(YSMixFeedBackParams mixFeedBackParams, YSMixNormalCallBack callBack);

    /**
     * 注销
     */
    void accountLogoff();


    /**
     * 打点接口回传
     *
     * @param createTime time
     * @param accountId  id
     */
    void trackAccountCreateEvent(long createTime, String accountId);
}
