package com.belvaza.googlepaynew;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belvaza.payjar.baseinterface.BelvaZaIPay;
import com.belvaza.payjar.baseinterface.BelvaZaIPayCallBack;
import com.belvaza.payjar.baseinterface.BelvaZaProductListQueryListener;
import com.belvaza.payjar.baseinterface.BelvaZaProductQueryListener;

import java.util.List;

/**
 * Maps BelvaZaIPay calls onto GooglePayHelper, building a new helper for every call and keeping no
 * reference to it.
 */
public class BillingUtils implements BelvaZaIPay {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initQuery(Activity activity, String baseUrl, String token) {
        new GooglePayHelper(activity,baseUrl,token).initQuery();
    }

    @Override
    public void pay(Activity context, String baseUrl, String orderNo, String productId, String token, boolean debug, BelvaZaIPayCallBack cb) {
        // The debug flag is not passed on.
        new GooglePayHelper(context,baseUrl,token).pay(orderNo,productId,cb);
    }

    @Override
    public void queryProduct(Activity activity, String productId, int totalFee, String currency, BelvaZaProductQueryListener listener) {
        // Only the product id and listener reach the helper. The fee and currency arguments are
        // ignored.
        new GooglePayHelper(activity).queryProduct(productId,listener);
    }

    @Override
    public void queryProductList(Activity context, List<String> productIds, BelvaZaProductListQueryListener listener) {
        // A null productIds list throws here, before any query starts.
        Log.e("Unity BillingUtils","productIds: "+productIds.size());
        new GooglePayHelper(context).queryProductList(productIds, listener);
    }

}
