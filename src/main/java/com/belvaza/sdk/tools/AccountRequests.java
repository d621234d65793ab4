/*
 * Static helpers that send account, payment, game-data, feedback and bulletin requests through
 * HttpRequestUtil and turn each reply into a caller callback, a stored value or a new screen. The
 * two login paths, token and tourist, show a LoadingDialog and pass the server reply to
 * handleLoginResult, which saves the token and opens the invite-code screen, the tourist-bind
 * screen or the success popup. Failed logins open LoginActivity instead. The methods share state
 * through UserSession (token, tourist flags, server URL) and through the static healthChecking
 * flag, which checkServerHealth uses to pick NetConfig.baseUrl from several candidates.
 */
package com.belvaza.sdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.callback.BelvaZaCallBack;
import com.belvaza.sdk.callback.BelvaZaGoogleVerifyCallBack;
import com.belvaza.sdk.callback.BelvaZaUserInfoCallBack;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.config.NetConfig;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.model.UserInfo;
import com.belvaza.sdk.model.BelvaZaBulletinResult;
import com.belvaza.sdk.model.BelvaZaGoogleVerifyResult;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.model.BelvaZaUserInfo;
import com.belvaza.sdk.ui.LoginActivity;
import com.belvaza.sdk.ui.BelvaZaOtherActivity;
import com.belvaza.sdk.ui.BelvaZaTouristBindActivity;
import com.belvaza.sdk.view.LoginSuccessPopup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 用途：sdk各场景中的http请求
 */

public class AccountRequests {

    // 自动登录（由token登录）
    public static void loginWithToken(final Activity activity) {
        // The token is read from UserSession when the call is made, so it is whatever an earlier
        // login stored through UserSession.setToken.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("token", UserSession.getToken());
        BelvazaLogger.debug("loginByToken", "     ");
        // The dialog is shown before the request is posted and is dismissed in onFinish.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show(SdkUtils.getResourceString(R.string.belvazaDialogTip1));
        HttpRequestUtil.post(ApiEndpoints.loginByTokenUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("OtherRequestUtils--loginByToken", "responseBody:" + responseBody);
                // The reply is not checked here. handleLoginResult parses it and decides between
                // the success screens and a fallback to LoginActivity.
                handleLoginResult(activity, responseBody);
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // token登录失败后跳转至普通登录
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onError(String errorMsg, String e) {
                // A connection error falls back to the normal login screen, the same as a
                // transport failure.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onFinish() {
                // The loading dialog is closed here. The success and failure handlers only start
                // activities and do not touch it.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 游客登录
     */
    private static void touristLogin(final Activity activity) {
        // Tourist login sends the stored tourist id as loginName with an empty password to the
        // login-name endpoint. The reply then goes through the same handleLoginResult as token
        // login.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("loginName", UserSession.getTouristId());
        infoMap.put("password", "");

        BelvazaLogger.debug("touristLogin", "游客登录: ");
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show(SdkUtils.getResourceString(R.string.belvazaDialogTip1));

        HttpRequestUtil.post(ApiEndpoints.loginByLoginNameUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("OtherRequestUtils--touristLogin", "responseBody:" + responseBody);
                handleLoginResult(activity, responseBody);
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // 游客登录失败后跳转至普通登录
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onError(String errorMsg, String e) {
                // 游客登录失败后跳转至普通登录
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onFinish() {
                // The loading dialog is closed here and not in the individual outcome handlers.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 自动登录（由token登录）
     * @param activity
     */
    public static void autoLogin(Activity activity) {
        // This only delegates to loginWithToken. All the UI and fallback behaviour lives there.
        loginWithToken(activity);
    }

    /**
     * 谷歌支付，订单验证接口
     *
     * @param purchaseReceiptData
     * @param orderNo
     * @param purchaseSignature
     */
    public static void verifyGoogleProduct(String purchaseReceiptData, String orderNo, String purchaseSignature,final BelvaZaGoogleVerifyCallBack callBack) {
        // The three purchase values are posted unchanged. No dialog is shown, so onFinish has
        // nothing to do.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("purchaseReceiptData", purchaseReceiptData);
        infoMap.put("orderNo", orderNo);
        infoMap.put("purchaseSignature", purchaseSignature);

        HttpRequestUtil.post(ApiEndpoints.googlePlayNotifyUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("googleVerifyProduct", "responseBody:" + responseBody);
                BelvaZaGoogleVerifyResult result = GsonUtils.GsonToBean(responseBody, BelvaZaGoogleVerifyResult.class);
                // A true isData counts as a verified purchase. Otherwise the message passed to
                // verifyFailed comes from SdkUtils.getServerResponseMessage with the server's code
                // and text.
                if (result.isData()){
                    callBack.verifySuccess();
                }else {
                    callBack.verifyFailed(SdkUtils.getServerResponseMessage(result.getErrorCode(),result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // Transport failures pass the raw HTTP-layer message straight to the caller.
                callBack.verifyFailed(errorMsg);
            }

            @Override
            public void onError(String errorMsg, String e) {
                callBack.verifyFailed(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 绑定第三方账号（thirdToken）
     *
     * @param activity
     * @param platformType
     * @param thirdToken
     * @param unionId
     * @param gender
     * @param nickName
     * @param headUrl
     * @param macAddress
     */
    public static void bindThirdPartyWithToken(final Activity activity, final String platformType, final String thirdToken, String unionId,
                                               String gender, String nickName, String headUrl, String macAddress, final BelvaZaCallBack callBack) {
        // The same thirdBindUrl endpoint as bindThirdPartyByOpenId. The only difference is that
        // the credential is sent under the key thirdToken instead of openId.
        Map<String,Object> infoMap = new HashMap<>();
        infoMap.put("platformType",platformType);
        infoMap.put("thirdToken",thirdToken);
        infoMap.put("unionId",unionId);
        infoMap.put("gender",gender);
        infoMap.put("nickName",nickName);
        infoMap.put("headUrl",headUrl);
        infoMap.put("macAddress",macAddress);
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show("");
        HttpRequestUtil.post(ApiEndpoints.thirdBindUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("绑定第三方","responseBody:"+responseBody);
                // Parsed as BelvaZaUserInfo, but only isSuccess and the error fields are read.
                BelvaZaUserInfo result = GsonUtils.GsonToBean(responseBody, BelvaZaUserInfo.class);
                if (result.isSuccess()) {
                    // The caller gets the thirdToken back as the message. The tourist session is
                    // cleared only after the callback returns, so the callback still sees the old
                    // tourist state.
                    callBack.onSuccess(ResultCode.SUCCESS_CODE, thirdToken);
                    UserSession.clearTouristSession();
                }else {
                    // The message stays empty unless the error code is exactly "51002". Only that
                    // code has its server text mapped through getServerResponseMessage.
                    String msg = "";
                    if (result.getErrorCode().equals("51002")) {
                        msg = SdkUtils.getServerResponseMessage(result.getErrorCode(), result.getErrorMsg());
                    }
                    callBack.onFailed(ResultCode.FAILED_CODE,msg);
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                BelvazaLogger.debug("绑定第三方","requestFailure:"+errorMsg);
                // Network failures give the caller an empty message. errorMsg goes only to the
                // debug log.
                callBack.onFailed(ResultCode.FAILED_CODE,"");
            }

            @Override
            public void onError(String errorMsg, String e) {
                BelvazaLogger.debug("绑定第三方","requestNoConnect:"+errorMsg);
                callBack.onFailed(ResultCode.FAILED_CODE,"");
            }

            @Override
            public void onFinish() {
                // The dialog shown before the post is closed here.
                dialog.dismiss();
            }
        });
    }

    /**
     * 上报游戏数据
     * @param sceneType
     * @param gameRoleId
     * @param gameRoleName
     * @param gameRoleLevel
     * @param gameServerId
     * @param gameServerName
     * @param gameName
     * @param gameVipLevel
     * @param callBack
     */
    public static void submitGameData(String sceneType, String gameRoleId, String gameRoleName, String gameRoleLevel,
                                      String gameServerId, String gameServerName, String gameName, String gameVipLevel,final BelvaZaCallBack callBack){
        // The eight game fields are posted as given, with no check and no dialog.
        Map<String,Object> infoMap = new HashMap<>();
        infoMap.put("sceneType",sceneType);
        infoMap.put("gameRoleId",gameRoleId);
        infoMap.put("gameRoleName",gameRoleName);
        infoMap.put("gameRoleLevel",gameRoleLevel);
        infoMap.put("gameServerId",gameServerId);
        infoMap.put("gameServerName",gameServerName);
        infoMap.put("gameName",gameName);
        infoMap.put("gameVipLevel",gameVipLevel);
        HttpRequestUtil.post(ApiEndpoints.gameDataUploadUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("submitGameData","responseBody:"+responseBody);
                NormalResult result = GsonUtils.GsonToBean(responseBody, NormalResult.class);
                // On failure the caller gets FAILED_CODE and the server message mapped through
                // getServerResponseMessage. On success the message is empty.
                if (result.isSuccess()) {
                    callBack.onSuccess(ResultCode.SUCCESS_CODE,"");
                }else {
                    callBack.onFailed(ResultCode.FAILED_CODE, SdkUtils.getServerResponseMessage(result.getErrorCode(),result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // Transport failures and connection errors both pass the HTTP-layer message on
                // unchanged.
                callBack.onFailed(ResultCode.FAILED_CODE,errorMsg);
            }

            @Override
            public void onError(String errorMsg, String e) {
                callBack.onFailed(ResultCode.FAILED_CODE,errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * cp游戏内带入的建议反馈接口
     * @param title
     * @param type
     * @param content
     * @param contactInfo
     */
    public static void submitFeedback(String title, String type, String content, String contactInfo,final BelvaZaCallBack callBack) {
        // Feedback follows the same pattern as submitGameData: a plain post with no dialog, and a
        // NormalResult reply mapped to success or a mapped error message.
        Map<String,Object> infoMap = new HashMap<>();
        infoMap.put("title", title);
        infoMap.put("type", type);
        infoMap.put("content", content);
        infoMap.put("contactInfo", contactInfo);
        HttpRequestUtil.post(ApiEndpoints.feedbackSubmitUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("submitCPFeedBackData","responseBody:"+responseBody);
                NormalResult result = GsonUtils.GsonToBean(responseBody, NormalResult.class);
                if (result.isSuccess()) {
                    callBack.onSuccess(ResultCode.SUCCESS_CODE,"");
                }else {
                    callBack.onFailed(ResultCode.FAILED_CODE, SdkUtils.getServerResponseMessage(result.getErrorCode(),result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                callBack.onFailed(ResultCode.FAILED_CODE,errorMsg);
            }

            @Override
            public void onError(String errorMsg, String e) {
                callBack.onFailed(ResultCode.FAILED_CODE,errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 登录时服务器返回判断
     * @param activity
     * @param responseBody
     */
    private static void handleLoginResult(Activity activity, String responseBody) {
        // The error code arrives as a string and is turned into an int with SdkUtils.parseInt
        // before the comparison with 0 below.
        BelvaZaLoginResult result = GsonUtils.GsonToBean(responseBody, BelvaZaLoginResult.class);
        int errorCode = SdkUtils.parseInt(result.getErrorCode());
        UserInfo data = result.getData();
        // A reply without data goes back to LoginActivity whatever its error code, because every
        // later branch reads fields from data.
        if (data == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        boolean isGuest = data.isGuest();
        // The token is saved before any branch is chosen, so each of the three next screens runs
        // with the new token already in UserSession.
        if (errorCode == 0) { // 登录成功
            UserSession.setToken(data.getToken());
            // An invite limit takes priority over the guest check. A guest with an invite limit
            // goes to the invite screen, not the tourist-bind screen.
            if (data.isInviteLimit()) { // 需要输入邀请码
                Intent intent = new Intent(activity, BelvaZaOtherActivity.class);
                Bundle budl = new Bundle();
                // The whole result is put into the bundle as a Parcelable. BelvaZaLoginResult must
                // therefore stay Parcelable for both branches below.
                budl.putParcelable("BUNDLE_BIND", result);
                // The guest flag travels with the result so the invite screen gets it without
                // reading UserSession.
                budl.putBoolean("BUNDLE_BOOLEAN", isGuest);
                // BUNDLE_TYPE 1 here and 4 in unbindThirdParty are the two ways this class
                // launches BelvaZaOtherActivity.
                budl.putInt("BUNDLE_TYPE", 1);
                intent.putExtras(budl);
                activity.startActivity(intent);
            } else { // 不需要输入邀请码
                // The guest flag is stored in UserSession before the tourist-bind screen opens.
                // That screen gets only the parsed result under BUNDLE_BIND.
                if (isGuest) { // 是游客
                    UserSession.setTouristLogin(true);
                    Intent intent = new Intent(activity, BelvaZaTouristBindActivity.class);
                    Bundle budl = new Bundle();
                    budl.putParcelable("BUNDLE_BIND", result);
                    intent.putExtras(budl);
                    activity.startActivity(intent);
                } else { // 不是游客
                    // A regular account clears the tourist flag and shows the success popup on the
                    // current activity instead of starting a new one.
                    UserSession.setTouristLogin(false);
                    LoginSuccessPopup.showLoginSuccess(activity, result);
                }
            }
        } else {
            // A non-zero error code with data present still falls back to the normal login screen.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * 获取当前最新公告信息
     */
    public static void fetchBulletin(){
        // A GET with no parameters. Nothing is reported back to the caller, so the only effect is
        // on BulletinManager.
        HttpRequestUtil.get(ApiEndpoints.noticeCurrentUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("获取公告","responseBody:"+responseBody);
                BelvaZaBulletinResult result = GsonUtils.GsonToBean(responseBody, BelvaZaBulletinResult.class);
                // Only a successful reply replaces the stored bulletin. A server error or a failed
                // request leaves the previous one in place.
                if (result.isSuccess()) {
                    BulletinManager.getInstance().setBulletin(result.getData());
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                BelvazaLogger.debug("获取公告","requestFailure:"+errorMsg);
            }

            @Override
            public void onError(String errorMsg, String e) {
                BelvazaLogger.debug("获取公告","requestNoConnect:"+errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 获取用户信息
     *
     * @param callBack
     */
    public static void fetchUserInfo(final BelvaZaUserInfoCallBack callBack) {
        // On success the caller receives the whole BelvaZaUserInfo. Failures pass only a message.
        HttpRequestUtil.get(ApiEndpoints.userInfoUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("获取用户信息","responseBody:"+responseBody);
                // The reply is parsed as BelvaZaUserInfo. A success hands the whole object to the
                // callback, and an error sends only the mapped message.
                BelvaZaUserInfo result = GsonUtils.GsonToBean(responseBody, BelvaZaUserInfo.class);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFailed(SdkUtils.getServerResponseMessage(result.getErrorCode(), result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                BelvazaLogger.debug("获取用户信息","requestFailure:"+errorMsg);
                // Transport failures pass the HTTP-layer message through unchanged, unlike the
                // bind and unbind methods, which send an empty message.
                callBack.onFailed(errorMsg);
            }

            @Override
            public void onError(String errorMsg, String e) {
                BelvazaLogger.debug("获取用户信息","requestNoConnect:"+errorMsg);
                callBack.onFailed(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 绑定第三方账号（openId）
     *
     * @param activity
     * @param platformType
     * @param openId
     * @param unionId
     * @param gender
     * @param nickName
     * @param headUrl
     * @param macAddress
     */
    public static void bindThirdPartyByOpenId(final Activity activity, final String platformType, final String openId, String unionId,
                                              String gender, String nickName, String headUrl, String macAddress,final BelvaZaCallBack callBack) {
        // Same flow as bindThirdPartyWithToken, including the "51002"-only error message and the
        // clearing of the tourist session, but the credential is posted as openId.
        Map<String,Object> infoMap = new HashMap<>();
        infoMap.put("platformType",platformType);
        infoMap.put("openId",openId);
        infoMap.put("unionId",unionId);
        infoMap.put("gender",gender);
        infoMap.put("nickName",nickName);
        infoMap.put("headUrl",headUrl);
        infoMap.put("macAddress",macAddress);
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show("");
        HttpRequestUtil.post(ApiEndpoints.thirdBindUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("绑定第三方","responseBody:"+responseBody);
                BelvaZaUserInfo result = GsonUtils.GsonToBean(responseBody, BelvaZaUserInfo.class);
                if (result.isSuccess()) {
                    // The openId is returned as the message, and the tourist session is cleared
                    // after the callback.
                    callBack.onSuccess(ResultCode.SUCCESS_CODE, openId);
                    UserSession.clearTouristSession();
                } else {
                    String msg = "";
                    if (result.getErrorCode().equals("51002")) {
                        msg = SdkUtils.getServerResponseMessage(result.getErrorCode(), result.getErrorMsg());
                    }
                    callBack.onFailed(ResultCode.FAILED_CODE,msg);
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                BelvazaLogger.debug("绑定第三方","requestFailure:"+errorMsg);
                callBack.onFailed(ResultCode.FAILED_CODE,"");
            }

            @Override
            public void onError(String errorMsg, String e) {
                BelvazaLogger.debug("绑定第三方","requestNoConnect:"+errorMsg);
                callBack.onFailed(ResultCode.FAILED_CODE,"");
            }

            @Override
            public void onFinish() {
                // The dialog shown before the post is closed here.
                dialog.dismiss();
            }
        });
    }

    /**
     * 解绑第三方
     *
     * @param activity
     * @param platformType
     * @param openId
     * @param callBack
     */
    public static void unbindThirdParty(Activity activity, String platformType, String openId, final BelvaZaCallBack callBack) {
        // Phone unbinding opens BelvaZaOtherActivity instead of calling the server. In this branch
        // callBack is never invoked and openId is not used.
        if ("phone".equals(platformType)) {
            Intent intent = new Intent(activity, BelvaZaOtherActivity.class);
            Bundle budl = new Bundle();
            budl.putInt("BUNDLE_TYPE", 4);
            intent.putExtras(budl);
            activity.startActivity(intent);
        } else {
            // For every platform except "phone", platformType and openId are posted to the unbind
            // endpoint behind a loading dialog.
            Map<String,Object> infoMap = new HashMap<>();
            infoMap.put("platformType",platformType);
            infoMap.put("openId",openId);
            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show("");
            HttpRequestUtil.post(ApiEndpoints.thirdUnbindUrl, infoMap, new HttpRequestUtil.HttpCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    BelvazaLogger.debug("解绑第三方","responseBody:"+responseBody);
                    BelvaZaUserInfo result = GsonUtils.GsonToBean(responseBody, BelvaZaUserInfo.class);
                    // A successful unbind reports an empty message. Failures follow the same
                    // "51002"-only message rule as binding.
                    if (result.isSuccess()) {
                        callBack.onSuccess(ResultCode.SUCCESS_CODE, "");
                    } else {
                        String msg = "";
                        if (result.getErrorCode().equals("51002")) {
                            msg = SdkUtils.getServerResponseMessage(result.getErrorCode(), result.getErrorMsg());
                        }
                        callBack.onFailed(ResultCode.FAILED_CODE,msg);
                    }

                }

                @Override
                public void onFailure(String errorMsg, IOException e) {
                    BelvazaLogger.debug("解绑第三方","requestFailure:"+errorMsg);
                    // Network problems give an empty message, and errorMsg is only logged.
                    callBack.onFailed(ResultCode.FAILED_CODE,"");
                }

                @Override
                public void onError(String errorMsg, String e) {
                    BelvazaLogger.debug("解绑第三方","requestNoConnect:"+errorMsg);
                    callBack.onFailed(ResultCode.FAILED_CODE,"");
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });
        }
    }

    // 退出登录，注销接口
    public static void logout(Activity activity, final BelvaZaCallBack callBack) {
        // The current token from UserSession identifies the session to end.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("token", UserSession.getToken());

        HttpRequestUtil.post(ApiEndpoints.logoutUrl, infoMap, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                BelvazaLogger.debug("OtherRequestUtils--logout", "responseBody:" + responseBody);
                NormalResult result = GsonUtils.GsonToBean(responseBody, NormalResult.class);
                // Success is judged by the parsed error code being 0, not by an isSuccess flag.
                // For example, "0" parses to 0, so the callback receives code 0 and the server
                // text, and the token is then reset to "".
                if (SdkUtils.parseInt(result.getErrorCode()) == 0) {
                    callBack.onSuccess(SdkUtils.parseInt(result.getErrorCode()), result.getErrorMsg());
                    UserSession.setToken("");
                } else {
                    // On a server-side failure the global login callback from BelvazaApi is told
                    // first. The caller then gets the parsed server code, not FAILED_CODE, with
                    // the mapped message.
                    BelvazaApi.getInstance().getLoginCallBack().loginFailed(result.getErrorMsg());
                    callBack.onFailed(SdkUtils.parseInt(result.getErrorCode()), SdkUtils.getServerResponseMessage(result.getErrorCode(),result.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // Transport failures also notify the global login callback. The caller gets
                // FAILED_CODE and the raw message.
                BelvazaApi.getInstance().getLoginCallBack().loginFailed(errorMsg);
                callBack.onFailed(ResultCode.FAILED_CODE,errorMsg);
            }

            @Override
            public void onError(String errorMsg, String e) {
                BelvazaApi.getInstance().getLoginCallBack().loginFailed(errorMsg);
                callBack.onFailed(ResultCode.FAILED_CODE,errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //==========================服务器健康检查============================
    // 检查进行中；第一个返回成功的地址被选为服务器地址
    public static boolean healthChecking;
    /**
     * With more than one candidate base URL, a health request goes to each of them at once. The
     * healthChecking flag lets only the first success set NetConfig.baseUrl and save it;
     * later successes are ignored.
     */
    public static void checkServerHealth() {
        // A health check runs only when there is more than one candidate.
        if (NetConfig.baseUrls.length > 1) {
            Log.e("belvaza", "health check");
            // The flag is raised before any request is sent, so whichever success arrives first
            // finds it true.
            healthChecking = true;
            for (final String baseUrl : NetConfig.baseUrls) {
                // The path is appended directly to each candidate, so a candidate ending in "/"
                // gives ".../pass/sys/health".
                HttpRequestUtil.getNoParams(baseUrl + "pass/sys/health", new HttpRequestUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String responseBody) throws JSONException {
                        Log.e("belvaza check return", baseUrl+"responseBody:" + responseBody);
                        // The first success clears the flag, so later successes only log.
                        if (healthChecking) {
                            NetConfig.baseUrl = baseUrl;
                            healthChecking = false;
                            // The chosen URL is also saved through UserSession.setServerUrl, not
                            // only held in NetConfig.
                            UserSession.setServerUrl(NetConfig.baseUrl);
                            Log.e("belvaza change server",NetConfig.baseUrl);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, IOException e) {
                        // Failures are only logged. If every candidate fails, healthChecking stays
                        // true and NetConfig.baseUrl keeps its old value.
                        Log.e("健康检查",baseUrl+"      requestFailure:"+errorMsg);
                    }

                    @Override
                    public void onError(String errorMsg, String e) {
                        Log.e("健康检查",baseUrl+ "       requestNoConnect:"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        } else {
            // With a single address nothing is checked and baseUrl keeps its value.
            Log.e("belvaza", "只有一个地址，不进行检查");
        }
    }
}
