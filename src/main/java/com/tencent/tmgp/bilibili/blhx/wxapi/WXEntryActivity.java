/*
 * Receives WeChat's reply to a share sent by ShareProxy.wxShare and passes it to Unity. Unity gets
 * code 0 when WeChat's errCode is 0 and 1 otherwise, with the raw errCode as data in both cases.
 * It uses the wxApi created by wxInit; while that is null, incoming intents are not handled.
 */
package com.tencent.tmgp.bilibili.blhx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pridevel.azurlane.share.ShareProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信分享的回调界面.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IWXAPI wx = ShareProxy.getInstance().wxApi;
		if(wx != null){
			wx.handleIntent(getIntent(), this);
		}		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent, so handleIntent processes the latest
		// reply.
		setIntent(intent);

		IWXAPI wx = ShareProxy.getInstance().wxApi;
		if(wx != null){
			wx.handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(ShareProxy.TAG_WEIXIN, "response from weixin: " + resp.errCode);
		// For example, an errCode of -2 reaches Unity as {"code":1,"data":-2}.
		ShareProxy.sendMessage(ShareProxy.OnWeiXinShare, (resp.errCode==0) ? 0 : 1, resp.errCode);
		this.finish();
	}


	@Override
	public void onReq(BaseReq req) {
		// Requests that come from WeChat are only logged; nothing is sent to Unity.
		Log.i(ShareProxy.TAG_WEIXIN, "request from weixin");
	}

}
