/*
 * Payment adapter for the mix SDK that hands both payment and product queries to the BelvaZaSDK
 * singleton. That singleton uses the activity stored by its own initSDK, so initSDK must have run
 * first.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIPay;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixPayCallBack;
import com.ys.sdk.callback.YSMixProductListQueryListener;

import java.util.List;

/**
 * Forwards payment calls to the BelvaZaSDK singleton.
 */
public class BelvaZaPay implements YSMixIPay {

    private Activity mActivity;

    public BelvaZaPay(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as unsupported.
        return false;
    }

    @Override
    public void pay(YSMixPayParams ysMixPayParams, YSMixPayCallBack payCallBack) {
        BelvaZaSDK.getInstance().pay(ysMixPayParams,payCallBack);
    }

    @Override
    public void queryProductList(List<String> skuList, final YSMixProductListQueryListener listener) {
        // Before initSDK, this returns without ever calling the listener.
        BelvaZaSDK.getInstance().queryProductList(skuList,listener);
    }
}
