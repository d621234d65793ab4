/*
 * Singleton front end for the pay plugin that ManifestHelper resolves in init(). init() must run
 * before pay or queryProductList; until then, or if no plugin is found, those calls only log and
 * show a toast, and isSupport answers false. pay first checks the stored token, asking the app to
 * log in again when it is empty, then submits the order through ServerApi. It hands the returned
 * order number and signature to the plugin, and order failures reach the caller as payError.
 */
package com.ys.sdk.plugin;

import android.text.TextUtils;
import android.widget.Toast;

import com.ys.sdk.ManifestHelper;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIPay;
import com.ys.sdk.bean.YSMixOrderResult;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixOrderInfoCallBack;
import com.ys.sdk.callback.YSMixPayCallBack;
import com.ys.sdk.callback.YSMixProductListQueryListener;
import com.ys.sdk.utils.Logger;
import com.ys.sdk.utils.SdkStorage;
import com.ys.sdk.utils.ServerApi;

import java.util.List;

public class YSMixPay {
    private static YSMixPay instance = null;
    /**
     * Null until init() finds a pay plugin; each public method except init checks it first.
     */
    private YSMixIPay payPlugin;

    private YSMixPay() {

    }

    /**
     * 单例获取对象
     */
    public static YSMixPay getInstance() {
        if (instance == null) {
            instance = new YSMixPay();
        }
        return instance;
    }

    /**
     * 初始化插件
     */
    public void init() {
        // Replaces any plugin from an earlier call, so calling init again picks up the current
        // manifest lookup.
        payPlugin = (YSMixIPay) ManifestHelper.getInstance().getPlugin(YSMixIPay.PLUGIN_TYPE);
    }

    public boolean isSupport(String functionName) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(functionName);
    }

    /**
     * 调用支付插件
     */
    public void pay(final YSMixPayParams data, final YSMixPayCallBack callBack) {
        if (payPlugin == null) {
            Logger.logWithTag("YSMixPay", "插件未检测到return");
            Toast.makeText(YSMixSDK.getInstance().getContext(), "插件未检测到return", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty token means no session, so no order is submitted; the re-login callback
        // runs instead and callBack is never called.
        if (TextUtils.isEmpty(SdkStorage.getToken())) {
            YSMixSDK.getInstance().getReLoginCallBack().reLoginCallBack();
            return;
        }
        ServerApi.submitOrder(data, new YSMixOrderInfoCallBack() {

            @Override
            public void getOrderInfoSuccess(YSMixOrderResult.YsSDKOrderInfo orderInfo) {
                // The server's order number and signature are written into the caller's params
                // object, so data is changed before the plugin sees it.
                data.setOrderID(orderInfo.getOrderNo());
                // A null signature becomes an empty string, so the plugin always receives a
                // non-null value.
                String orderSign = TextUtils.isEmpty(orderInfo.getOrderSign()) ? ""
                        : orderInfo.getOrderSign();
                data.setOrderSign(orderSign);
                payPlugin.pay(data, callBack);
            }

            @Override
            public void getOrderInfoFailed(String msg) {
                // The plugin's pay is skipped entirely and the server message goes straight to
                // payError.
                callBack.payError(msg);
            }
        });

    }

    /**
     * 商品列表查询
     */
    public void queryProductList(List<String> productIDList, YSMixProductListQueryListener productListQueryListener) {
        if (payPlugin == null) {
            Logger.logWithTag("YSMixPay", "插件未检测到return");
            Toast.makeText(YSMixSDK.getInstance().getContext(), "插件未检测到return", Toast.LENGTH_SHORT).show();
            return;
        }

        // Query results go from the plugin straight to the listener; nothing is filtered or
        // checked here.
        payPlugin.queryProductList(productIDList, productListQueryListener);

    }
}
