/*
 * Sends a Play purchase's receipt data, order number and signature as a signed form POST to the
 * server's notify path. It then turns the server's reply into one call on the caller's
 * BelvaZaPluginHttpRequestCallBack. SignedHttpRequester adds the signing fields and delivers its
 * callbacks on the main thread. The code here only decides success from errorCode and data, and
 * passes token and network failures through.
 */
package com.belvaza.googlepaynew.tools;

import com.belvaza.googlepaynew.PayLogger;
import com.belvaza.payjar.baseinterface.BelvaZaPluginHttpRequestCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a Play purchase to the server's notify endpoint and maps the reply onto
 * BelvaZaPluginHttpRequestCallBack.
 */
public class GooglePurchaseVerifier {
    /**
     * Relative path joined to the caller's url with no separator, so the base url passed in must
     * already end with '/' for the path to join correctly.
     */
    private static final String notifyUrl = "auth/order/pay/google/play/inapp/notify";

    public static void verifyPurchase(String url,
                                      String purchaseReceiptData,
                                      String orderNo,
                                      String purchaseSignature,
                                      String token,
                                      BelvaZaPluginHttpRequestCallBack ys4FungPayCallback){
        // SignedHttpRequester adds appId, timestamp, nonce and a signature to this same map before
        // sending it.
        Map<String, Object> params = new HashMap<>();
        params.put("purchaseReceiptData", purchaseReceiptData);
        params.put("orderNo", orderNo);
        params.put("purchaseSignature", purchaseSignature);
        PayLogger.log("Billing Library服务端校验参数 purchaseReceiptData: " + purchaseReceiptData + "\n"
                + "orderNo:" + orderNo + "\npurchaseSignature: " + purchaseSignature);
        // url is the server base, and token is sent in the request's token header.
        SignedHttpRequester.postForm(url + notifyUrl, params, token, new SignedHttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) throws Exception {
                PayLogger.log("googleVerifyProduct  responseBody: " + responseBody);
                // If errorCode or data is missing, the exception goes to SignedHttpRequester,
                // which reports it through onFailure and so netOrServerError.
                JSONObject jsonObject = new JSONObject(responseBody);
                String errorCode = jsonObject.getString("errorCode");
                boolean isSuccess = jsonObject.getBoolean("data");
                // Success needs both errorCode "0" and data true; for example, errorCode "0" with
                // data false, or any other errorCode, goes to onFailed. Both branches pass an
                // empty message.
                if (errorCode.equals("0") && isSuccess){
                    ys4FungPayCallback.onSuccess("");
                }else {
                    ys4FungPayCallback.onFailed("");
                }
            }

            @Override
            public void onTokenInvalid() {
                // Reached when the response's integer errorCode equals SignedHttpRequester's
                // token-invalid code; the errorCode and data checks above never run in that case.
                ys4FungPayCallback.onTokenInvalid();
            }


            @Override
            public void onFailure(String error, IOException e) {
                PayLogger.log("requestFailure: " + error);
                // Timeouts, transport failures and non-2xx statuses arrive here with a resource
                // message, and parse errors from onSuccess arrive with the fixed text; all are
                // reported as network or server errors.
                ys4FungPayCallback.netOrServerError(error);
            }

            @Override
            public void onConnectFailure(String deny, String error) {
                PayLogger.log("requestNoConnect: " + deny);
                // Forwards the deny text, not the error text.
                ys4FungPayCallback.netOrServerError(deny);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
