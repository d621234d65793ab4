/*
 * Receives WeChat SDK callbacks, using the shared API object held by ShareProxy. Both launch paths
 * pass the current intent to handleIntent, which calls back onReq or onResp. onResp reports the
 * share result to ShareProxy and then closes the activity.
 */
package com.bilibili.azurlane.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pridevel.azurlane.share.ShareProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IWXAPI wxapi = ShareProxy.getInstance().wxApi;
        if (wxapi != null) {
            // When ShareProxy holds no API object, the intent is ignored, and no callback or
            // finish happens.
            wxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Without setIntent, getIntent below would still return the intent that first started the
        // activity.
        setIntent(intent);
        IWXAPI wxapi = ShareProxy.getInstance().wxApi;
        if (wxapi != null) {
            wxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("WeiXinSDK", "request from weixin");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("WeiXinSDK", "response from weixin: " + resp.errCode);
        // The second value collapses the result to 0 for success (errCode 0) or 1 for anything
        // else. The raw errCode is passed as well, so callers can still tell failures apart.
        ShareProxy.sendMessage("OnWeiXinShare", (resp.errCode == 0) ? 0 : 1, resp.errCode);
        finish();
    }
}
