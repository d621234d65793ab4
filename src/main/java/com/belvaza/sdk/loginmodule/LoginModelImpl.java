/*
 * Presenter behind the login screens: each public method fills the shared params map, shows
 * loading on the attached LoginView and sends one request through HttpRequestUtil, whose error
 * callback shows a toast, whose transport failures show loading text and whose onFinish hides the
 * loading. Every login-type response (password, SMS, registration, tourist and both third-party
 * variants) goes through onLoginResponse, which stores the tourist flag and token in UserSession
 * and then either asks for an invite code or reports success to the view and to BelvazaApi.
 * bindInviteCode completes that deferred login once the code is accepted. Except for checkPhone
 * and loginByThirdPartyAccount, each request method calls view.showLoading unchecked, so
 * attachView must run first.
 */
package com.belvaza.sdk.loginmodule;

import android.text.TextUtils;

import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.model.CheckPhoneResult;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.ConfigFileUtils;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements LoginPresenter {
    /**
     * One map shared by every request method; each method clears it before filling it, so only the
     * current request's keys remain.
     */
    Map<String, Object> params = new HashMap<>();
    /**
     * Stored by attachView and set to null by detachView; the callbacks check it for null because
     * a response can arrive after the screen has detached.
     */
    private LoginView view;

    /**
     * Logs in with account and password; the response goes through the same handling as a normal
     * non-tourist login.
     */
    @Override
    public void loginByPassword(String regionNo, String username, String password, GeetestVerifySuccessBean geetestVerifySuccessBean) {
        // Clearing drops keys such as captcha or third-party fields left over from a previous
        // request.
        params.clear();
        params.put("regionNo", regionNo);
        params.put("username", username);
        params.put("password", password);
        // Captcha fields are sent only when a verification result is given; otherwise the request
        // has just region, username and password.
        if (geetestVerifySuccessBean != null) {
            params.put("geetestUserId", geetestVerifySuccessBean.getGeetestUserId());
            params.put("challenge", geetestVerifySuccessBean.getChallenge());
            params.put("validate", geetestVerifySuccessBean.getValidate());
            params.put("seccode", geetestVerifySuccessBean.getSeccode());
        }
        // Runs before the request and without a null check, so a view must be attached when this
        // method is called.
        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.loginUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("login", "responseBody:" + result);
                // false marks this as a normal account login, which onLoginResponse stores as the
                // tourist flag on success.
                onLoginResponse(result, false);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                // Transport-level failures carry an IOException and are shown as loading text
                // instead of a toast.
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                // Hides the loading shown before the request, whatever the outcome was.
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void resetPassword(String regionNo, String phone, String authCode, String newPassword) {
        params.clear();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("authCode", authCode);
        params.put("newPassword", newPassword);

        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.resetPasswordUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {

                BelvazaLogger.debug("resetPassword", "responseBody:" + result);
                NormalResult register = GsonUtils.GsonToBean(result, NormalResult.class);
                // On success the server's errorMsg field is handed to onPasswordReset as the text
                // to show; on failure it goes through getServerResponseMessage together with the
                // code.
                if (register.isSuccess()) {
                    if (view != null) view.onPasswordReset(register.getErrorMsg());
                } else {
                    // 重置密码失败
                    String msg = SdkUtils.getServerResponseMessage(register.getErrorCode(), register.getErrorMsg());
                    if (view != null) view.showLoadingText(msg);
                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }


    @Override
    public void registerBySms(String regionNo, String phone, String smsCode, String password, String nickName) {
        params.clear();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        // The SMS code is sent under the key authCode, the same key used by loginBySms.
        params.put("authCode", smsCode);
        params.put("password", password);
        params.put("nickName", nickName);

        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.registerBySmsUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                // 注册并登录
                BelvazaLogger.debug("registe", "responseBody:" + result);
                // A successful registration response is treated as a login response, so the new
                // account ends up logged in through onLoginResponse.
                onLoginResponse(result, false);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void loginAsTourist(GeetestVerifySuccessBean geetestVerifySuccessBean) {
        params.clear();
        // The tourist id is resolved in order: the id already in UserSession, then the id read
        // from the local config file, then a newly generated guest id from SdkUtils.
        if (TextUtils.isEmpty(UserSession.getTouristId())) {
            String id = ConfigFileUtils.readTouristIdFromFile();
            BelvazaLogger.debug("读取本地文件id", id + "  ");
            // Only when neither the session nor the file holds an id is a new guest id generated.
            if (TextUtils.isEmpty(id)) {
                id = SdkUtils.getGuestId();
            }
            // The resolved id is also written to the session, so the next tourist login skips the
            // file read.
            params.put("loginName", id);
            // 保存session中
            UserSession.setTouristId(id);
        } else {
            // 使用session中的值
            params.put("loginName", UserSession.getTouristId());
        }


        params.put("password", "");
        if (geetestVerifySuccessBean != null) {
            params.put("geetestUserId", geetestVerifySuccessBean.getGeetestUserId());
            params.put("challenge", geetestVerifySuccessBean.getChallenge());
            params.put("validate", geetestVerifySuccessBean.getValidate());
            params.put("seccode", geetestVerifySuccessBean.getSeccode());
        }

        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.loginByLoginNameUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("touristLogin", "responseBody:" + result);
                // true marks the login as a tourist login, and onLoginResponse stores that flag in
                // UserSession on success.
                onLoginResponse(result, true);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void loginByThirdPartyOpenId(String platformType, String openId, String unionId,
                                String gender, String nickName, String headUrl, String macAddress) {
        // Sends the third-party openId to the first third-party endpoint; loginByThirdPartyAccount
        // sends a thirdToken to a second endpoint instead.
        params.clear();
        params.put("platformType", platformType);
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("gender", gender);
        params.put("nickName", nickName);
        params.put("headUrl", headUrl);
        params.put("macAddress", macAddress);

        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.loginByThirdUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                // thirdLogin
                BelvazaLogger.debug("第三方登录", "responseBody:" + result);
                onLoginResponse(result, false);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loginBySms(String regionNo, String phone, String smsCode) {
        // SMS login sends only region, phone and code, then goes through the same response
        // handling as password login.
        params.clear();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("authCode", smsCode);

        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.loginBySmsUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("fastLogin", "responseBody:" + result);
                onLoginResponse(result, false);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }


    /**
     * Requests an SMS code; codeType is sent as operType and success is reported through
     * onSmsSent.
     */
    @Override
    public void requestSmsCode(String regionNo, String phone, String codeType, GeetestVerifySuccessBean geetestVerifySuccessBean) {
        // codeType is sent as operType, and the request is a GET with optional captcha fields.
        params.clear();
        params.put("regionNo", regionNo);
        params.put("phone", phone);
        params.put("operType", codeType);

        if (geetestVerifySuccessBean != null) {
            params.put("geetestUserId", geetestVerifySuccessBean.getGeetestUserId());
            params.put("challenge", geetestVerifySuccessBean.getChallenge());
            params.put("validate", geetestVerifySuccessBean.getValidate());
            params.put("seccode", geetestVerifySuccessBean.getSeccode());
        }

        view.showLoading();
        HttpRequestUtil.get(ApiEndpoints.smsSendUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("getSMS", "responseBody:" + result);
                NormalResult getSMS = GsonUtils.GsonToBean(result, NormalResult.class);
                // Success here is decided by isSuccess, while the login responses check errorCode
                // parsed as zero.
                if (getSMS.isSuccess()) {
                    if (view != null) view.onSmsSent();
                } else {
                    String msg = SdkUtils.getServerResponseMessage(getSMS.getErrorCode(), getSMS.getErrorMsg());
                    if (view != null) view.showLoadingText(msg);
                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }


    @Override
    public void checkPhone(String regionNo, String phone, int codeType) {
        params.clear();
        params.put("regionNo", regionNo);
        params.put("phone", phone);

        // No loading indicator is shown for this check, which is why onFinish below does nothing.
        HttpRequestUtil.get(ApiEndpoints.isPhoneExistUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("checkPhone", "responseBody:" + result);
                CheckPhoneResult checkPhoneResult = GsonUtils.GsonToBean(result, CheckPhoneResult.class);
                if (SdkUtils.parseInt(checkPhoneResult.getErrorCode()) == 0) {
                    // codeType is not sent to the server; it is passed back unchanged so the view
                    // knows which flow asked for the check.
                    if (view != null) view.onPhoneChecked(checkPhoneResult.isData(), codeType);
                } else {
                    String msg = SdkUtils.getServerResponseMessage(checkPhoneResult.getErrorCode(), checkPhoneResult.getErrorMsg());
                    if (view != null) view.showLoadingText(msg);
                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    @Override
    public void loginByThirdPartyAccount(String platformType, String thirdToken, String unionId, String gender, String nickName, String headUrl, String macAddress) {
        params.clear();
        params.put("platformType", platformType);
        params.put("thirdToken", thirdToken);
        params.put("unionId", unionId);
        params.put("gender", gender);
        params.put("nickName", nickName);
        params.put("headUrl", headUrl);
        params.put("macAddress", macAddress);

        // Unlike the other request methods, showLoading is guarded here, so this call works even
        // with no view attached.
        if (view != null) {
            view.showLoading();
        }
        // Posts to the second third-party endpoint with thirdToken in place of openId.
        HttpRequestUtil.post(ApiEndpoints.loginByThirdV2Url, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) {
                    view.showToast(msg);
                }
            }

            @Override
            public void onSuccess(String result) {
                // thirdLogin
                BelvazaLogger.debug("第三方登录", "responseBody:" + result);
                onLoginResponse(result, false);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) {
                    view.showLoadingText(errMsg);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void bindInviteCode(String inviteCode, BelvaZaLoginResult loginResult, boolean touristLogin, String token) {
        params.clear();
        params.put("inviteCodeVal", inviteCode);
        // The request uses the token argument, while success later stores the token found in
        // loginResult, so the caller supplies both.
        params.put("token", token);
        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.inviteCodeBindUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                if (view != null) view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("bindActivationCode", "responseBody:" + result);

                NormalResult registerResult = GsonUtils.GsonToBean(result, NormalResult.class);
                // Only an accepted code finishes the login that onLoginResponse held back: the
                // tourist flag is set, success is shown, the token saved and the game notified.
                if (registerResult.isSuccess()) {
                    UserSession.setTouristLogin(touristLogin);
                    // The game notification after this needs the view's activity, so with no view
                    // attached the game is not told about the login.
                    if (view != null) view.showLoginSuccess(loginResult);
                    // 保存token
                    UserSession.setToken(loginResult.getData().getToken());
                    // 通知游戏，已经登陆成功
                    if (view != null) BelvazaApi.getInstance().loginSuccessed(view.getActivity(), loginResult);
                } else {
                    String msg = SdkUtils.getServerResponseMessage(registerResult.getErrorCode(), registerResult.getErrorMsg());
                    if (view != null) view.showLoadingText(msg);
                }
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                if (view != null) view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

    /**
     * 处理登录接口返回的结果
     */
    private void onLoginResponse(String result, boolean touristLogin) {
        // Handles every login-type response; the boolean argument records whether it came from the
        // tourist login.
        BelvaZaLoginResult loginResult = GsonUtils.GsonToBean(result, BelvaZaLoginResult.class);
        if (SdkUtils.parseInt(loginResult.getErrorCode()) == 0) {
            // Session state is written before the inviteLimit check, so the tourist flag and token
            // are stored even when an activation code is still required.
            UserSession.setTouristLogin(touristLogin);
            // 保存token
            UserSession.setToken(loginResult.getData().getToken());
            // Accounts with inviteLimit must bind an activation code first. The game is not
            // notified yet, and showInviteCodeStep passes the result and tourist flag on to that
            // step.
            if (loginResult.getData().isInviteLimit()) {
                // 显示输入激活码界面....
                if (view != null) view.showInviteCodeStep(loginResult, touristLogin);
            } else {
                // Only non-inviteLimit logins reach here; both the view and BelvazaApi need an
                // attached view, so a detached screen still saves the session but notifies
                // neither.
                if (view != null) view.showLoginSuccess(loginResult);
                // 通知游戏，已经登陆成功
                if (view != null) BelvazaApi.getInstance().loginSuccessed(view.getActivity(), loginResult);
            }
        } else {
            // A nonzero errorCode turns the server code and message into text shown as loading
            // text.
            String msg = SdkUtils.getServerResponseMessage(loginResult.getErrorCode(), loginResult.getErrorMsg());
            if (view != null) view.showLoadingText(msg);
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException if the given view does not implement LoginView.
        this.view = (LoginView) baseView;
    }
}
