package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixInitResult;

/**
 * 通用接口回调类
 */
public interface YSMixIListener {

    /**
     * The login result arrives as a single String. Its format is not defined by this interface.
     */
    public void onLoginResult(String data);

    /**
     * Logout carries no data.
     */
    public void onLogout();


    /**
     * 初始化结果回调
     *
     * @param result 初始化结果
     */
    public void onInitResult(YSMixInitResult result);


    /**
     * SDK 返回结果
     *
     * @param resultCode 结果代码
     * @param msg        结果消息
     */
    public void onResult(int resultCode, String msg);

    /**
     * 切换账号，返回一些附加数据
     */
    public void onSwitchAccount(String data);

    /**
     * 切换账号
     */
    public void onSwitchAccount();

}
