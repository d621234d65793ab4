/*
 * Contract for a payment backend. It starts a purchase for an order and product, looks up one
 * product's price or several products' details, sets the base url and token used by queries, and
 * receives activity results.
 */
package com.belvaza.payjar.baseinterface;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface BelvaZaIPay {
    /**
     * 拉起支付
     */
    void pay(Activity activity, String baseUrl, String orderNo, String productId, String token, boolean debug, BelvaZaIPayCallBack belvaZaPayCallback);

    /**
     * 查询产品
     */
    void queryProduct(Activity activity, String productId, int totalFee, String currency,  BelvaZaProductQueryListener listener);

    /**
     * 查询产品列表
     */
    void queryProductList(Activity activity, List<String> productList, BelvaZaProductListQueryListener listener);

    /**
     * 初始化baseUrl token
     */
    void initQuery(Activity activity,String baseUrl,String token);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
