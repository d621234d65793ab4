/*
 * Sends the account requests of the phone-bind screen through HttpRequestUtil: binding a phone to
 * the current tourist account, requesting an SMS code, and checking a phone number. Each JSON
 * reply is parsed with GsonUtils, and the outcome goes to the TouristBindView set by attachView.
 * bindPhone and requestSmsCode call view.showLoading() before sending, so attachView must run
 * first; checkPhone touches the view only inside its callbacks. Every callback that uses the view
 * checks it for null, because detachView may run while a request is in flight. In all three
 * requests, transport failures go to showLoadingText and onError goes to a toast.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.model.CheckPhoneResult;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the tourist bind screen. Each call fills a parameter map, sends it, and passes
 * the server's answer to the attached view.
 */
public class AccountModelImpl implements AccountModel {

    /**
     * Set by attachView and cleared by detachView. The callbacks read this field when the response
     * arrives, not when the request was sent, and skip the view once it is detached.
     */
    private TouristBindView view;

    /**
     * Pending callbacks then drop their results, and a later bindPhone or requestSmsCode would hit
     * a null view at showLoading until attachView runs again.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Sends the bind form. On errorCode 0 the stored tourist id is cleared and the tourist-login
     * flag is turned off before the view is told, so the view already sees the updated session.
     */
    @Override
    public void bindPhone(String regionNo, String phone, String authCode, String password) {
        // The keys are sent as parameter names, and the arguments go in unchanged, with no
        // trimming or validation here.
        final Map<String, Object> params = new HashMap<>();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("authCode", authCode);
        params.put("password", password);

        // The loading view is shown before the request so it spans the whole round trip; onFinish
        // hides it again.
        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.bindPhoneUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }

            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("touristBind", "responseBody:" + responseBody);
                NormalResult normalResult = GsonUtils.GsonToBean(responseBody, NormalResult.class);

                // errorCode arrives as a String and SdkUtils.parseInt turns it into an int, so "0"
                // takes the success branch and another numeric code such as "1001" goes to the
                // failure branch.
                if (SdkUtils.parseInt(normalResult.getErrorCode()) == 0) {
                    UserSession.setTouristId("");
                    // The session changes only on success; a rejected bind leaves the tourist id
                    // and flag as they were.
                    UserSession.setTouristLogin(false);
                    if (view != null) view.onBindPhoneResult(normalResult);
                } else {
                    // Server-side rejections reach view.onFailure with a message built from both
                    // code and text, while transport errors take the separate showLoadingText path
                    // below.
                    if (view != null) view.onFailure(SdkUtils.getServerResponseMessage(normalResult.getErrorCode(), normalResult.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMessage, IOException e) {
                if (view != null) view.showLoadingText(errorMessage);
            }

            @Override
            public void onError(String message, String response) {
                // The raw response passed to onError is not used; only the message is shown.
                if (view != null) view.showToast(message);
            }
        });
    }

    @Override
    public void requestSmsCode(String regionNo, String phone, String appId, GeetestVerifySuccessBean geetestVerifySuccessBean) {

        // The appId argument is sent under the key operType.
        final Map<String,Object> params = new HashMap<>();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("operType", appId);

        // The four captcha fields are added only when a verify bean is given; with null, the
        // request carries just regionNo, phone and operType.
        if (geetestVerifySuccessBean != null){
            params.put("geetestUserId", geetestVerifySuccessBean.getGeetestUserId());
            params.put("challenge", geetestVerifySuccessBean.getChallenge());
            params.put("validate", geetestVerifySuccessBean.getValidate());
            params.put("seccode", geetestVerifySuccessBean.getSeccode());
        }

        view.showLoading();

        HttpRequestUtil.get(ApiEndpoints.smsSendUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }

            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("getSMS", "responseBody:" + responseBody);
                NormalResult result = GsonUtils.GsonToBean(responseBody, NormalResult.class);
                // Success here is judged by NormalResult.isSuccess, not by parsing errorCode as
                // bindPhone and checkPhone do.
                if (result.isSuccess()) {
                    if (view != null) view.onSmsSent();
                } else {
                    // A rejected SMS request is shown as loading text, not through view.onFailure
                    // as in bindPhone.
                    if (view != null) view.showLoadingText(SdkUtils.getServerResponseMessage(result.getErrorCode(), result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMessage, IOException e) {
                if (view != null) view.showLoadingText(errorMessage);
            }

            @Override
            public void onError(String message, String response) {
                if (view != null) view.showToast(message);
            }
        });
    }

    /**
     *  检查手机号码是否有被注册
     */
    @Override
    public void checkPhone(String regionNo, String phoneNumber) {
        final Map<String,Object> params = new HashMap<>();
        params.put("regionNo", regionNo);
        params.put("phone", phoneNumber);
        // No showLoading runs before this request, so checkPhone can be sent even while no view is
        // attached.
        HttpRequestUtil.get(ApiEndpoints.isPhoneExistUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onFinish() {
                // do nothing 不需要控制全局加载框
            }

            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("checkPhone", "responseBody:" + responseBody);
                CheckPhoneResult result = GsonUtils.GsonToBean(responseBody, CheckPhoneResult.class);
                if (SdkUtils.parseInt(result.getErrorCode()) == 0) {
                    // The boolean from CheckPhoneResult.isData is passed on unchanged.
                    if (view != null) view.onPhoneChecked(result.isData());
                } else {
                  if (view != null) view.showLoadingText(SdkUtils.getServerResponseMessage(result.getErrorCode(), result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMessage, IOException e) {
                if (view != null) view.showLoadingText(errorMessage);
            }

            @Override
            public void onError(String message, String response) {
                if (view != null) view.showToast(message);
            }
        });
    }

    /**
     * Any BaseView that is not a TouristBindView fails here with ClassCastException.
     */
    @Override
    public void attachView(BaseView baseView) {
        view = (TouristBindView) baseView;
    }
}
