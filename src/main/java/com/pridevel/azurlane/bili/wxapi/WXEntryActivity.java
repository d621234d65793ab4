/*
 * Receives WeChat SDK callbacks by handing its intent to the IWXAPI held by ShareProxy, which then
 * calls onResp or onReq. onResp reports the share outcome through ShareProxy.sendMessage and
 * closes the activity.
 */
package com.pridevel.azurlane.bili.wxapi;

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
		
		IWXAPI api = ShareProxy.getInstance().wxApi;
		// When wxApi is null the intent is ignored, onResp never runs, and the activity just
		// finishes.
		if (api != null) {
			api.handleIntent(getIntent(), this);
		} else {
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so the getIntent call below hands over the new one.
		setIntent(intent);
		
		IWXAPI api = ShareProxy.getInstance().wxApi;
		if (api != null) {
			api.handleIntent(getIntent(), this);
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {		
		Log.i("WeiXinSDK", "response from weixin: " + resp.errCode);
		// The second argument is 0 only when errCode is 0 and 1 otherwise, with the raw code
		// passed too; errCode -2 gives 1 and -2.
		ShareProxy.sendMessage("OnWeiXinShare", resp.errCode == 0 ? 0 : 1, resp.errCode);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i("WeiXinSDK", "request from weixin");
	}
}
