/*
 * Lets the app be asked to log in again when no session token exists.
 */
package com.ys.sdk.callback;

public interface YSMixReLoginCallBack {

    /**
     * 聚合sdk需要重新登录的回调接口
     * 适用于支付时，发生token失效的情况。
     */
    void reLoginCallBack();
}
