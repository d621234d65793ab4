/*
 * Singleton wrapper around the user plugin that ManifestHelper resolves in init(). init() must be
 * called first; until then, or if no plugin is found, most methods return silently without
 * touching their callbacks, while login(YSMixLoginCallBack) logs and shows a toast. login chains
 * two steps: the plugin's login yields a JSON string, which is forwarded with the caller's
 * callback to ServerApi.login. logout clears the stored token before reporting success, and the
 * other methods pass their arguments to the plugin unchanged.
 */
package com.ys.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ys.sdk.ManifestHelper;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixLoginCallBack;
import com.ys.sdk.callback.YSMixNormalCallBack;
import com.ys.sdk.callback.YSMixUserInfoCallBack;
import com.ys.sdk.callback.YSMixUserPluginCallBack;
import com.ys.sdk.utils.Logger;
import com.ys.sdk.utils.SdkStorage;
import com.ys.sdk.utils.ServerApi;

public class YSMixUser {
    private static YSMixUser ysMixUser = null;
    /**
     * Null until init() finds a user plugin; every other public method checks it before use.
     */
    private YSMixIUser userPlugin;

    private YSMixUser() {

    }

    /**
     * 获取单例对象
     */
    public static YSMixUser getInstance() {
        if (ysMixUser == null) {
            ysMixUser = new YSMixUser();
        }
        return ysMixUser;
    }

    /**
     * 绑定第三方
     */
    public void bindThird(Activity activity, String thirdName, YSMixNormalCallBack callback) {
        // With no plugin the callback is never invoked, so a caller waiting on it gets no answer.
        if (userPlugin == null) {
            return;
        }
        userPlugin.bindThird(activity, thirdName, callback);
    }



    /**
     * 解绑第三方
     */
    public void unbindThird(Activity activity, String thirdName, String thirdID, YSMixNormalCallBack callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.unbindThird(activity, thirdName, thirdID, callback);
    }


    /**
     * 用户中心
     */
    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }


    /**
     * 退出登录
     */
    public void logout(final YSMixNormalCallBack callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout(new YSMixNormalCallBack() {
            @Override
            public void onSuccess(String json) {
                // The token is cleared only after the plugin reports success, so a failed logout
                // keeps the token and a later YSMixPay.pay still passes its token check.
                SdkStorage.setToken("");
                // The caller always receives an empty string here, not the plugin's JSON.
                callback.onSuccess("");
            }

            // Errors and failures pass through unchanged and leave the stored token as it is.
            @Override
            public void onError(YSMixError error) {
                callback.onError(error);
            }

            @Override
            public void onFailed(YSMixError error) {
                callback.onFailed(error);
            }

        });
    }


    /**
     * 退出游戏，触发渠道SDK退出
     */
    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }


    /**
     * 切换账号接口
     */
    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }


    /**
     * 提交游戏相关数据
     */
    public void submitGameData(YSMixUserGameData userGameData, final YSMixNormalCallBack callback) {
        if (userPlugin == null) {
            return;
        }
        // The data and callback go to the plugin as given; with no plugin the callback is never
        // called.
        userPlugin.submitGameData(userGameData, callback);
    }

    /**
     * 注销
     */
    public void accountLogoff() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.accountLogoff();
    }

    /**
     * 初始化插件
     */
    public String init() {
        // Replaces the plugin on each call; the result is the plugin's init result, or an empty
        // string when no plugin is found or its result is null or empty.
        userPlugin = (YSMixIUser) ManifestHelper.getInstance().getPlugin(YSMixIUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            return "";
        }
        // initResult() is called twice, once to test and once to return, so both calls need to
        // give the same value.
        if (!TextUtils.isEmpty(userPlugin.initResult())) {
            return userPlugin.initResult();
        }
        return "";
    }


    /**
     * 验证该方法是否支持
     */
    public boolean isSupport(String functionName) {
        // Answers false when no plugin is loaded, so callers can test a method name before calling
        // it.
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(functionName);
    }

    /**
     * Two-stage login: the plugin authenticates and returns JSON, which ServerApi.login then sends
     * on with callBack; this class calls callBack itself only when the plugin stage fails.
     */
    public void login(final YSMixLoginCallBack callBack) {
        if (userPlugin == null) {
            Logger.logWithTag("YSMixUser", "插件未检测到return");
            Toast.makeText(YSMixSDK.getInstance().getContext(), "插件未检测到return", Toast.LENGTH_SHORT).show();
            return;
        }
        userPlugin.login(new YSMixUserPluginCallBack() {
            @Override
            public void loginSuccess(String json) {
                Logger.logWithTag("YSMixUser", "准备发送聚合登录请求");
                // The caller's callback is handed on, so the outcome of the server stage reaches
                // it from ServerApi, not from this class.
                ServerApi.login(json, callBack);
            }

            @Override
            public void loginFailed(String errorMsg) {
                // The plugin's message is passed on as is and no server request is made.
                callBack.loginFailed(errorMsg);
            }
        });

    }

    /**
     * Passes a URL to the plugin's loginCustom; unlike the other login it takes no callback and
     * neither logs nor toasts when the plugin is missing.
     */
    public void login(String loginUrl) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(loginUrl);
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(YSMixUserInfoCallBack userInfoCallBack) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.getUserInfo(userInfoCallBack);
    }


    /**
     * 获取当前的插件
     */
    public YSMixIUser getUserPlugin() {
        // Returns null before init() or when no plugin was found, so callers must check the
        // result.
        if (userPlugin != null) {
            return userPlugin;
        }

        return null;
    }

    /**
     * 意见反馈接口
     */
    public void submitFeedBack(YSMixFeedBackParams params, final YSMixNormalCallBack callback) {
        if (userPlugin == null) {
            return;
        }
        // Params and callback are forwarded unchanged; with no plugin nothing is sent and the
        // callback never fires.
        userPlugin.submitFeedBack(params, callback);
    }
}
