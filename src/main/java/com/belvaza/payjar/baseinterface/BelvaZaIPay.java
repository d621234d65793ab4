package com.belvaza.payjar.baseinterface;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Contract for a payment channel: paying, querying single products or lists, and receiving
 * activity results.
 */
public interface BelvaZaIPay {
    /**
     * 拉起支付
     */
    void pay(Activity activity, String orderId, String productInfo, String extraInfo, String token, boolean requestUrl, BelvaZaIPayCallBack belvaZaPayCallback);

    /**
     * 查询产品
     */
    void queryProduct(Activity activity, String orderId, int requestCode, String channel,  BelvaZaProductQueryListener listener);

    /**
     * 查询产品列表
     */
    void queryProductList(Activity activity, List<String> productList, BelvaZaProductListQueryListener listener);

    /**
     * 初始化mAppId Environment
     */
    void initQuery(Activity activity,String appId,String environment);

    /**
     * Implementations receive the host Activity's onActivityResult arguments unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
