/*
 * Receives the Weibo client's reply to a share started by ShareProxy.wbShare and turns it into
 * Unity codes: 0 for success, 2 for cancel, and 1 with the error message for failure. It then
 * closes itself. It reads the SDK handles from ShareProxy's singleton, so it relies on wbInit
 * having run in the same process. Authorization results arriving through onActivityResult are
 * passed to the SsoHandler that wbShare stored.
 */
package com.pridevel.azurlane.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pridevel.azurlane.share.ShareProxy;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;

/**微博分享回调的接收activity.<br>*/
public class WBResponseActivity extends Activity implements IWeiboHandler.Response {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Null when wbInit has not run in this process. In that case the intent is ignored and the
		// activity finishes.
		IWeiboShareAPI wb = ShareProxy.getInstance().wbShareAPI;
		if(wb != null){
			wb.handleWeiboResponse(getIntent(), this);
		} else {
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest reply instead of the intent that first
		// started the activity.
		setIntent(intent);
		
		IWeiboShareAPI wb = ShareProxy.getInstance().wbShareAPI;
		if(wb != null){
			wb.handleWeiboResponse(getIntent(), this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		SsoHandler s = ShareProxy.getInstance().wbSsoHandler;
		if(s != null){
			s.authorizeCallBack(requestCode, resultCode, data);
		}
		// Finishes whether or not an SsoHandler was there to receive the result.
		finish();
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:			
				Log.i(ShareProxy.TAG_WEIBO, "share success");
				ShareProxy.sendMessage(ShareProxy.OnWeiboShare, 0, null);
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:			
				Log.i(ShareProxy.TAG_WEIBO, "share canceled");
				ShareProxy.sendMessage(ShareProxy.OnWeiboShare, 2, null);
				break;
			case WBConstants.ErrorCode.ERR_FAIL:			
				Log.i(ShareProxy.TAG_WEIBO, "share failed: " + baseResp.errMsg);
				ShareProxy.sendMessage(ShareProxy.OnWeiboShare, 1, baseResp.errMsg);
				break;

			// Any other error code sends nothing to Unity. The activity still finishes below.
			default:
				break;
			}
		}
		finish();
	}

}
