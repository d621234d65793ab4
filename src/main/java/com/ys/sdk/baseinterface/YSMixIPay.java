package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixPayCallBack;
import com.ys.sdk.callback.YSMixProductListQueryListener;

import java.util.List;

/**
 * 支付插件接口(拓展)
 */
public interface YSMixIPay extends YSMixIPlugin {

    /**
     * Interface fields are implicitly public static final. Keep this distinct from the user (1)
     * and share (4) types.
     */
    int PLUGIN_TYPE = 2; //插件类型 pay

    /**
     * 调用第三方进行支付
     *
     * @param params   请求支付的参数
     * @param callback 支付结果回调
     */
    void pay(YSMixPayParams params, YSMixPayCallBack callback);

    /**
     * 拉取商品信息
     * @param productIds productIds
     * @param listener listener
     */
    void queryProductList(List<String> productIds, YSMixProductListQueryListener listener);
}
