/*
 * Presenter for the bind-phone screen: each method builds its own parameter map, shows loading on
 * the attached BindPhoneView and sends one request, with the error callback shown as a toast,
 * transport failures shown as loading text and onFinish hiding the loading. Bind and change
 * results count as success when errorCode parses to zero, and on failure only error code 51002
 * passes the server's message to the view; any other code gives an empty message. A successful
 * bind also clears the tourist session. Callbacks read the view field directly, so they rely on it
 * still being attached when they run.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;
import java.util.HashMap;

public class BindPhoneModelImpl implements BindPhoneModel {
    /**
     * Set by attachView and nulled by detachView; every request method and callback here
     * dereferences it.
     */
    private BindPhoneView view;

    @Override
    public void bindPhone(String regionNo, String phone, String authCode, String password) {
        // A fresh map per call, so parameters from an earlier request can never leak into this
        // one.
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("authCode", authCode);
        params.put("password", password);

        // Loading shown here is hidden again in onFinish.
        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.bindPhoneUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("bindPhone", "responseBody:" + result);
                NormalResult normalResult = GsonUtils.GsonToBean(result, NormalResult.class);
                // Success is judged by parsing errorCode as an integer and comparing with zero,
                // not through isSuccess as in requestSmsCode.
                if (SdkUtils.parseInt(normalResult.getErrorCode()) == 0) {
                    // The view is told about success before the tourist session is cleared, so it
                    // still sees the tourist session during onBindPhoneSuccess.
                    view.onBindPhoneSuccess();
                    // 清空游客登录时的 历史session
                    UserSession.clearTouristSession();
                } else {
                    // Starts empty so that, for every failure code except 51002, onBindPhoneFailed
                    // receives an empty message and the view decides what to show.
                    String msg = "";
                    if (normalResult.getErrorCode().equals("51002")) {
                        // 只有这种错误码时  提示服务器返回的错误信息
                        msg = SdkUtils.getServerResponseMessage(normalResult.getErrorCode(), normalResult.getErrorMsg());
                    }

                    view.onBindPhoneFailed(msg);
                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

        });
    }

    /**
     * Sends the same SMS request as LoginModelImpl.requestSmsCode but reports success
     * through onSmsSent.
     */
    @Override
    public void requestSmsCode(String regionNo, String phone, String codeType, GeetestVerifySuccessBean geetestVerifySuccessBean) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("operType", codeType);

        // Captcha fields are added only when a verification result exists; without one the request
        // carries just region, phone and operType.
        if (geetestVerifySuccessBean != null) {
            params.put("geetestUserId", geetestVerifySuccessBean.getGeetestUserId());
            params.put("challenge", geetestVerifySuccessBean.getChallenge());
            params.put("validate", geetestVerifySuccessBean.getValidate());
            params.put("seccode", geetestVerifySuccessBean.getSeccode());
        }

        view.showLoading();
        // SMS sending uses GET, unlike the bind and change requests, which POST.
        HttpRequestUtil.get(ApiEndpoints.smsSendUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("getSMS", "responseBody:" + result);
                NormalResult getSMS = GsonUtils.GsonToBean(result, NormalResult.class);
                if (getSMS.isSuccess()) {
                    view.onSmsSent();
                } else {
                    String msg = SdkUtils.getServerResponseMessage(getSMS.getErrorCode(), getSMS.getErrorMsg());
                    // A rejected SMS request is shown as loading text through the server message,
                    // not through a dedicated view callback.
                    view.showLoadingText(msg);
                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

        });
    }

    //　更换绑定手机
    @Override
    public void changeBindPhone(String regionNo, String phone, String authCode) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("authCode", authCode);

        view.showLoading();
        // Unlike bindPhone, no password is sent and a successful change leaves the tourist session
        // untouched.
        HttpRequestUtil.post(ApiEndpoints.updatePhoneUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("changeBindPhone", "responseBody:" + result);
                NormalResult normalResult = GsonUtils.GsonToBean(result, NormalResult.class);
                if (SdkUtils.parseInt(normalResult.getErrorCode()) == 0) {
                    // 修改成功
                    view.onChangeBindPhoneSuccess();
                } else {
                    // Same rule as bindPhone: only error code 51002 forwards the server message,
                    // any other failure passes an empty string to onChangeBindPhoneFailed.
                    String msg = "";
                    if (normalResult.getErrorCode().equals("51002")) {
                        // 只有这种错误码时  提示服务器返回的错误信息
                        msg = SdkUtils.getServerResponseMessage(normalResult.getErrorCode(), normalResult.getErrorMsg());
                    }
                    view.onChangeBindPhoneFailed(msg);

                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

        });
    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException if the given view does not implement BindPhoneView.
        view = (BindPhoneView) baseView;
    }

    @Override
    public void detachView() {
        // After this, any callback still pending dereferences a null view.
        this.view = null;
    }
}
