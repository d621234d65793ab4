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
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public void initQuery(Activity activity, String activityName, String identifierMd) {
        new GooglePayHelper(activity,activityName,identifierMd).initQuery();
    }

    @Override
    public void pay(Activity context, String activityName, String productId, String obfuscatedProfileID, String md, boolean bool, BelvaZaIPayCallBack cb) {
        // The boolean argument is not passed on. md goes where initQuery passes identifierMd.
        new GooglePayHelper(context,activityName,md).pay(productId,obfuscatedProfileID,cb);
    }

    @Override
    public void queryProduct(Activity activity, String s, int i, String extra, BelvaZaProductQueryListener listener) {
        // Only the product id and listener reach the helper. The int and extra arguments are
        // ignored.
        new GooglePayHelper(activity).queryProduct(s,listener);
    }

    @Override
    public void queryProductList(Activity context, List<String> productIds, BelvaZaProductListQueryListener listener) {
        // A null productIds list throws here, before any query starts.
        Log.e("Unity BillingUtils","productIds: "+productIds.size());
        new GooglePayHelper(context).queryProductList(productIds, listener);
    }

}
