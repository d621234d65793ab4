/*
 * Runs a purchase through a pluggable payment plugin held in the static payService. The plugin
 * first prices the product. submitOrder then posts the order with that price to the order
 * endpoint. When the server answers with error code 0, the plugin pays using the returned order
 * data. init must run before payProduct and queryProductList, since both call payService directly;
 * only initPay checks it for null. While the plugin is paying, activity results are forwarded to
 * it through an activity callback set on the API singleton.
 */
package com.belvaza.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvaza.payjar.baseinterface.BelvaZaIPay;
import com.belvaza.payjar.baseinterface.BelvaZaIPayCallBack;
import com.belvaza.payjar.baseinterface.BelvaZaProductListQueryListener;
import com.belvaza.payjar.baseinterface.BelvaZaProductQueryListener;
import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.callback.BelvaZaActivityCallBack;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.config.NetConfig;
import com.belvaza.sdk.model.SubmitOrderResult;
import com.belvaza.sdk.tools.ConfigFileUtils;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.LoadingDialog;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ToastUtils;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 支付相关
 */
public class PayManager {
    /**
     * Shared by every method here and set only by init. It stays null until then, so initPay skips
     * its call in that state, while the other methods dereference it.
     */
    public static BelvaZaIPay payService;
    /**
     * Three steps run in order: the plugin prices the product, the order is submitted to the
     * server with that settlement price, and then the plugin pays using the order data the server
     * returned. Every outcome reaches the game through BelvazaApi's pay callback.
     */
    public static void payProduct(final String outOrderNo, final String prodId, final int prodCount, final String prodName,
                                  final String prodDesc, final String extraData,
                                  final int totalFee, final String gameRoleId, final String gameRoleName, final String gameRoleLevel,
                                  final String gameServerCode, final String gameServerId, final String gameServerName, final String currency, final String orderSign,
                                  final Activity activity) {
        // totalFee and currency are the price as the game sent it. Only a successful lookup in the
        // listener below leads to an order being submitted.
        payService.queryProduct(activity, prodId, totalFee, currency,
                new BelvaZaProductQueryListener() {
                    @Override
                    public void productQueryFailed(String msg) {
                        Log.e("purchase","product query failed");
                        // A failed lookup ends the purchase here. No order is posted, and the
                        // plugin's message goes to payFailed unchanged.
                        BelvazaApi.getInstance().getPayCallBack().payFailed(msg);
                    }

                    @Override
                    public void productQuerySuccess(int settlementFee, String settlementCurrency) {//商品查询成功时返回的结算币种和结算金额
                        BelvazaLogger.debug("金额(分):" + settlementFee, "币种:" + settlementCurrency);
                        // Both prices travel on as strings: the game's totalFee and currency, and
                        // the plugin's settlementFee and settlementCurrency. For example,
                        // settlementFee 600 is sent as "600".
                        submitOrder(outOrderNo, prodId, prodCount, prodName, prodDesc, extraData, totalFee + "", gameRoleId, gameRoleName, gameRoleLevel, gameServerCode, gameServerId, gameServerName,currency, settlementFee + "", settlementCurrency, orderSign, activity);
                    }
                });
    }
    /**
     * Passes straight through to the plugin. Results reach the given listener directly, not the
     * pay callback.
     */
    public static void queryProductList(Activity activity, List<String> prodIds, BelvaZaProductListQueryListener productListQueryListener) {
        payService.queryProductList(activity, prodIds, productListQueryListener);
    }

    /**
     * Posts the order fields plus the settlement price. On an accepted order it hands the server's
     * order data to the plugin's pay, and any other outcome ends in payFailed.
     */
    private static void submitOrder(final String outOrderNo, final String prodId, final int prodCount, String prodName,
                                    String prodDesc, String extraData, String totalFee,
                                    String gameRoleId,
                                    String gameRoleName,
                                    String gameRoleLevel,
                                    String gameServerCode,
                                    String gameServerId,
                                    String gameServerName,
                                    String currency,
                                    String settlementTotalFee,
                                    String settlementCurrency,
                                    String orderSign,

                                    Activity activity) {
        // Every value in the map is a string: prodCount is converted here, and both fees arrive
        // already converted by payProduct.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("outOrderNo", outOrderNo);
        params.put("prodId", prodId);
        params.put("prodCount", prodCount + "");
        params.put("prodName", prodName);
        params.put("prodDesc", prodDesc);
        params.put("extraData", extraData);
        params.put("totalFee", totalFee);
        params.put("gameRoleId", gameRoleId);
        params.put("gameRoleName", gameRoleName);
        params.put("gameRoleLevel", gameRoleLevel);
        params.put("gameServerCode", gameServerCode);
        params.put("gameServerId", gameServerId);
        params.put("gameServerName", gameServerName);
        params.put("currency", currency);
        params.put("orderSign", orderSign);
        params.put("settlementTotalFee", settlementTotalFee);
        params.put("settlementCurrency", settlementCurrency);
        // Shown before the request is sent and dismissed only in onFinish below, so no outcome
        // handler needs to close it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show(SdkUtils.getResourceString(R.string.belvazaDialogTip2));
        HttpRequestUtil.post(ApiEndpoints.orderSubmitUrl, params, new HttpRequestUtil.HttpCallback() {
            // Here and in onFailure, a transport problem ends the purchase with HttpRequestUtil's
            // tip, which is both sent to payFailed and shown as a toast.
            @Override
            public void onError(String tip, String errMsg) {
                // 提交支付失败
                BelvazaApi.getInstance().getPayCallBack().payFailed(tip);
                ToastUtils.showToast(tip);
                BelvazaLogger.debug("提交订单", "requestNoConnect:" + tip);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("提交订单", payService + "     responseBody:" + result);
                // getErrorCode must be a decimal string, because parseInt passes it to
                // Integer.valueOf, which throws NumberFormatException on anything else.
                final SubmitOrderResult submitOrderResult = GsonUtils.GsonToBean(result, SubmitOrderResult.class);
                int code = SdkUtils.parseInt(submitOrderResult.getErrorCode());
                // Only code 0 counts as an accepted order. Any other code ends the purchase with
                // the text mapped for that code.
                if (code == 0) {
                    BelvazaLogger.debug("ipay支付插件",payService.getClass().getSimpleName());
                    // Registered before pay starts, so activity results the API singleton receives
                    // during payment reach the plugin's onActivityResult.
                    BelvazaApi.getInstance().setActivityCallBack(new BelvaZaActivityCallBack() {
                        @Override
                        public void onActivityResult(int eventCode, int resultCode, Intent data) {
                            payService.onActivityResult(eventCode, resultCode, data);
                        }
                    });
                    // The plugin gets the base URL, the server's order data, the product id and
                    // the session token. The flag is true for every environment except "release";
                    // for example, "debug" gives true.
                    payService.pay(activity, NetConfig.baseUrl , submitOrderResult.getData(), prodId, UserSession.getToken(), !BelvazaApi.getEnvironment().equals("release"), new BelvaZaIPayCallBack() {
                        @Override
                        public void onTokenInvalid() {
                            // An expired token goes to the separate token callback rather than to
                            // payFailed.
                            BelvazaApi.getInstance().getTokenInvalidCallBack().onTokenInvalid();

                        }

                        @Override
                        public void payFailed(String tip) {
                            BelvazaApi.getInstance().getPayCallBack().payFailed(tip);
                        }

                        // Success reports the server's order data together with the purchase token
                        // returned by the plugin.
                        @Override
                        public void paySuccess(String purchaseToken) {
                            // 提交支付成功
                            BelvazaApi.getInstance().getPayCallBack().paySuccessed(submitOrderResult.getData(), purchaseToken);
                        }
                    });
                } else {
                    // getServerResponseMessage prefers the local text for the code over the
                    // server's errorMsg. The same result is shown as a toast and passed to
                    // payFailed.
                    ToastUtils.showToast(SdkUtils.getServerResponseMessage(submitOrderResult.getErrorCode(), submitOrderResult.getErrorMsg()));
                    BelvazaApi.getInstance().getPayCallBack().payFailed(SdkUtils.getServerResponseMessage(submitOrderResult.getErrorCode(), submitOrderResult.getErrorMsg()));
                    BelvazaLogger.info("提交订单错误  " + code + "   " + submitOrderResult.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String tip, IOException exception) {

                // 提交支付失败
                BelvazaApi.getInstance().getPayCallBack().payFailed(tip);
                ToastUtils.showToast(tip);
                BelvazaLogger.debug("提交订单", "requestFailure:" + tip);
            }

            @Override
            public void onFinish() {
                // The only place the loading dialog created above is dismissed.
                loadingDialog.dismiss();
            }
        });
    }
    public static void init(Context context){
        // The implementation comes from ConfigFileUtils. Calling init again replaces the plugin
        // used by every later call.
        payService = ConfigFileUtils.createPayInterface(context);
    }
    public static void initPay(Activity activity){
        // With no plugin loaded this does nothing; otherwise the plugin receives the base URL and
        // the current session token.
        if(payService!=null)
            payService.initQuery(activity, NetConfig.baseUrl,UserSession.getToken());
    }
}
