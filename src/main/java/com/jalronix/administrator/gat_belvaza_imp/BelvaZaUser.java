package com.jalronix.administrator.gat_belvaza_imp;

import android.app.Activity;
import android.os.Bundle;

import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixNormalCallBack;
import com.ys.sdk.callback.YSMixUserInfoCallBack;
import com.ys.sdk.callback.YSMixUserPluginCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter that forwards mix-SDK user calls to the BelvaZaSDK singleton; hooks it does not support
 * have empty bodies or return false.
 */
public class BelvaZaUser implements YSMixIUser {
    private Activity activity;

    private String initResult;

    /**
     * Building this object also initialises BelvaZaSDK with the mix SDK params, and the returned
     * string is kept for initResult().
     */
    public BelvaZaUser(Activity activity) {
        this.activity = activity;
        //初始化
        initResult = BelvaZaSDK.getInstance().initSDK(activity, YSMixSDK.getInstance().getSDKParams());
    }

    @Override
    public String initResult() {

        return initResult;
    }

    @Override
    public void login(YSMixUserPluginCallBack mixUserPluginCallBack) {
        //Ys4Fun登录
        BelvaZaSDK.getInstance().login(mixUserPluginCallBack);
    }

    @Override
    public void accountLogoff() {
        BelvaZaSDK.getInstance().accountLogoff();
    }

    @Override
    public void exit() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitGameData(YSMixUserGameData gameData, YSMixNormalCallBack submitGameDataResult) {
        //上报角色数据
        BelvaZaSDK.getInstance().submitGameData(gameData,submitGameDataResult);
    }

    @Override
    public void logout(YSMixNormalCallBack logoutCallBack) {
        //Logout
        BelvaZaSDK.getInstance().logout(logoutCallBack);
    }

    @Override
    public void bindThird(Activity activity, String thirdType, YSMixNormalCallBack bindThirdCallBack) {
        BelvaZaSDK.getInstance().bindThird(activity,thirdType,bindThirdCallBack);
    }

    @Override
    public void unbindThird(Activity activity, String thirdType, String userToken, YSMixNormalCallBack unbindThirdCallBack) {
        BelvaZaSDK.getInstance().unbindThird(activity,thirdType,userToken,unbindThirdCallBack);
    }

    @Override
    public void loginCustom(String data) {

    }

    /**
     * No account centre is offered, so callers always get false.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void getUserInfo(YSMixUserInfoCallBack ysMixUserInfoCallBack) {
        BelvaZaSDK.getInstance().getUserInfo(ysMixUserInfoCallBack);
    }

    @Override
    public void setMixUserId(String mixUserId) {
        //Set mix userId
        BelvaZaSDK.getInstance().setMixUserId(mixUserId);
    }

    @Override
    public void trackAccountCreateEvent(long createTime, String accountId) {
        // account_create is traced only when the creation time is under 60 s (60 * 1000 ms) old.
        // createTime must be epoch milliseconds, and a time in the future gives a negative gap, which also
        // passes.
        if(System.currentTimeMillis() - createTime < 60 * 1000){
            Map<String,String> map = new HashMap<>();
            map.put("airi_uid",accountId);
            BelvaZaSDK.getInstance().traceEvent("account_create", map);
        }
    }

    @Override
    public void submitFeedBack(YSMixFeedBackParams ysMixFeedBackParams, YSMixNormalCallBack ysMixNormalCallBack) {
        BelvaZaSDK.getInstance().submitFeedBack(ysMixFeedBackParams,ysMixNormalCallBack);
    }

    @Override
    public void getUserRealNameInfo(Bundle bundle) {

    }

    /**
     * No optional method is reported as supported, whatever name is passed.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

}
