/*
 * Sends the SDK's requests to the aggregation server through HttpUtils: the adjust config fetch,
 * order submission, login, and a health check of standby servers. Each request builds a flat
 * string map, sends it to YSMixConfig.baseUrl plus an ApiPaths path, parses the JSON reply with
 * Gson and reports through a callback or by storing the result on YSMixSDK. The shared state is
 * YSMixConfig.baseUrl: checkStandbyServers may replace it, and every later request then goes to
 * the chosen standby server. A successful login also stores the returned token through SdkStorage.
 */
package com.ys.sdk.utils;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixAdjustMap;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.bean.YSMixLoginResult;
import com.ys.sdk.bean.YSMixOrderResult;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixLoginCallBack;
import com.ys.sdk.callback.YSMixOrderInfoCallBack;
import com.ys.sdk.plugin.YSMixUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ServerApi {

    /**
     * The app's package name is sent as the config code; on failure or no connection the SDK's
     * adjust map is simply left unset.
     */
    public static void fetchAdjustConfig(){
        String appCode = YSMixSDK.getInstance().getContext().getPackageName();
        Map<String, String> params = new HashMap<>();
        params.put("code", appCode);

        HttpUtils.get(YSMixConfig.getInstance().baseUrl + ApiPaths.ADJUST_CFG_PATH, params, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logWithTag("adjust配置信息", response);
                Gson gson = new Gson();
                YSMixAdjustMap bean = gson.fromJson(response, YSMixAdjustMap.class);
                // Success here is the exact string "0", whereas submitOrder and login parse the
                // code as an int.
                if (bean.getErrorCode().equals("0")) {
                    YSMixSDK.getInstance().setAdjustMap(bean.getData());
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                Logger.logWithTag("聚合adjust配置信息失败", error + " ");
            }

            @Override
            public void onNoConnect(String error, String extra) {
                Logger.logWithTag("聚合adjust配置信息失败", error + " ");
            }
        });
    }

    /**
     * Copies every pay parameter to the server's field names; numeric values are turned into
     * strings with "" + so they fit the String map.
     */
    public static void submitOrder(YSMixPayParams payParams, YSMixOrderInfoCallBack callback) {

        Map<String, String> params = new HashMap<>();
        params.put("channelId", "" + YSMixConfig.getInstance().channelId);
        params.put("outOrderNo", payParams.getOrderID());
        params.put("prodId", payParams.getProductId());
        params.put("prodCount", "" + payParams.getProdCount());
        params.put("prodName", payParams.getProductName());
        params.put("prodDesc", payParams.getProductDesc());
        params.put("extraData", payParams.getExtension());
        params.put("totalFee", "" + payParams.getTotalFee());
        params.put("gameRoleId", payParams.getRoleId());
        params.put("gameRoleName", payParams.getRoleName());
        params.put("gameRoleLevel", "" + payParams.getRoleLevel());
        params.put("gameServerCode", payParams.getServerCode());
        params.put("gameServerId", payParams.getServerId());
        params.put("gameServerName", payParams.getServerName());
        params.put("currency", payParams.getCurrency());
        params.put("orderSign", payParams.getOrderSign());

        Logger.logWithTag("聚合支付请求订单号", "channelId: " + YSMixConfig.getInstance().channelId);

        HttpUtils.post(YSMixConfig.getInstance().baseUrl + ApiPaths.ORDER_SUBMIT_PATH, params, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logWithTag("聚合sdk获取订单信息成功", response);
                Gson gson = new Gson();
                YSMixOrderResult bean = gson.fromJson(response, YSMixOrderResult.class);
                // Only a code that parses to 0 counts as success; other codes pass through
                // DeviceInfo.getLocalizedText with the server message before reaching the
                // callback.
                if (DeviceInfo.parseIntOrDefault(bean.getErrorCode()) == 0) {
                    callback.getOrderInfoSuccess(bean.getData());
                } else {
                    callback.getOrderInfoFailed(DeviceInfo.getLocalizedText(bean.getErrorCode(), bean.getErrorMsg()));
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                Logger.logWithTag("聚合sdk获取订单信息失败", error + " ");
                // Transport failures hand the raw error text to the callback, without
                // localization.
                callback.getOrderInfoFailed(error);
            }

            @Override
            public void onNoConnect(String error, String extra) {
                Logger.logWithTag("聚合sdk获取订单信息失败", error + " ");
                callback.getOrderInfoFailed(error);
            }
        });

    }

    /**
     * Latch shared by all health-check responses: set when a check starts and cleared by the first
     * standby that answers, so later answers can't overwrite baseUrl again.
     */
    public static boolean healthChecking;

    public static void checkStandbyServers() {
        YSMixConfig config = YSMixConfig.getInstance();
        // The check runs only with two or more standby URLs; with exactly one it only logs.
        if (config.standbyUrl.length > 1) {
            Log.e("ysmix", "health check");
            healthChecking = true;
            // All standby URLs are queried at once and the first onSuccess wins: with standbys A,
            // B, C, if B answers first then baseUrl becomes B and is persisted, and A's later
            // answer finds healthChecking false and is ignored. If none answers, baseUrl stays as
            // it was.
            for (String url : config.standbyUrl) {
                HttpUtils.get(url + "pass/sys/health", new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) throws JSONException {
                        Log.e("ys mix check return", url + "responseBody:" + responseBody);
                        // 第一个响应的备用地址成为新的服务器地址
                        if (healthChecking) {
                            YSMixConfig.getInstance().baseUrl = url;
                            healthChecking = false;
                            // Also persists the chosen URL through SdkStorage.
                            SdkStorage.setServerUrl(url);
                            Log.e("ys mix change server", YSMixConfig.getInstance().baseUrl);
                        }
                    }

                    @Override
                    public void onFailure(String error, IOException e) {
                        Log.e("ys mix 健康检查", url + "      requestFailure:" + error);
                    }

                    @Override
                    public void onNoConnect(String error, String extra) {
                        Log.e("ys mix 健康检查", url + "     requestNoConnect:" + error);
                    }
                });

            }
        } else {
            Log.e("ysmix", "只有一个地址，不进行检查");
        }
    }

    /**
     * 登录接口
     *
     * @param channelLoginRespInfo 渠道登陆信息
     * @param callback             聚合服务器返回的登录状态
     */
    public static void login(String channelLoginRespInfo, YSMixLoginCallBack callback) {

        // channelLoginRespInfo is the channel's own login response, forwarded unchanged for the
        // server to verify.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", "" + YSMixConfig.getInstance().channelId);
        params.put("channelLoginRespInfo", channelLoginRespInfo);
        Logger.logWithTag("聚合登录请求", "channelId: " + YSMixConfig.getInstance().channelId + "\n channelLoginRespInfo:  " + channelLoginRespInfo);

        HttpUtils.post(YSMixConfig.getInstance().baseUrl + ApiPaths.LOGIN_PATH, params, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logWithTag("聚合sdk登录成功", response);
                Gson gson = new Gson(); // 默认实例化
                YSMixLoginResult bean = gson.fromJson(response, YSMixLoginResult.class);
                if (DeviceInfo.parseIntOrDefault(bean.getErrorCode()) == 0) {
                    YSMixLoginInfo data = bean.getData();
                    // Account-creation tracking and the mix user id are set only when a user
                    // plugin is registered.
                    if (YSMixUser.getInstance().getUserPlugin() != null) {
                        YSMixUser.getInstance().getUserPlugin().trackAccountCreateEvent(data.getCreateDate(), data.getId());
                        YSMixUser.getInstance().getUserPlugin().setMixUserId(data.getId());
                    }
                    // appId and channelId come from local config rather than the server reply
                    // before the data goes to the caller.
                    data.setAppid(YSMixConfig.getInstance().appId);
                    data.setChannelId(YSMixConfig.getInstance().channelId);
                    callback.loginSuccessed(data);
                    // The token is saved only after loginSuccessed returns, so code inside that
                    // callback runs before it is stored.
                    SdkStorage.setToken(data.getToken());

                } else {
                    // Code "52015" also shows a short toast with the localized message; the
                    // failure callback then gets the same text.
                    if ("52015".equals(bean.getErrorCode())) {
                        Toast.makeText(YSMixSDK.getInstance().getContext(),
                                DeviceInfo.getLocalizedText(bean.getErrorCode(), bean.getErrorMsg()),
                                Toast.LENGTH_SHORT).show();
                    }
                    callback.loginFailed(DeviceInfo.getLocalizedText(bean.getErrorCode(), bean.getErrorMsg()));
                }

            }

            @Override
            public void onFailure(String error, IOException e) {
                Logger.logWithTag("聚合sdk登录失败", error + " ");
                callback.loginFailed(error);

            }

            @Override
            public void onNoConnect(String error, String extra) {
                Logger.logWithTag("聚合sdk登录失败", error + " ");
                callback.loginFailed(error);
            }
        });

    }

}
