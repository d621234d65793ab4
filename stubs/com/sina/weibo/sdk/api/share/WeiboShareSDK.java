// Stand-in for the Weibo SDK and, behind it, the Weibo app (share service, not available here).
// sendRequest plays the Weibo app: with no token it first signs in (as SsoHandler.authorizeWeb does)
// and hands the new token to authListener; then it takes the message (an image file that exists, or
// non-empty text, gives ERR_OK; otherwise ERR_FAIL with a message) and answers the way the app answers:
// it starts the app's activity for ACTION_RESPONSE with the result in the intent. That activity calls
// handleWeiboResponse, which hands a BaseResponse to its onResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;

import java.io.File;

public class WeiboShareSDK {
    /** Action of the app's activity that receives the Weibo app's answer (declared in the manifest). */
    private static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.RESPONSE";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new LocalShareAPI(appKey);
    }

    private static class LocalShareAPI implements IWeiboShareAPI {
        private static final String EXTRA_ERR_CODE = "wb_resp_err_code";
        private static final String EXTRA_ERR_MSG = "wb_resp_err_msg";

        private final String appKey;

        LocalShareAPI(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return !TextUtils.isEmpty(appKey);
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener authListener) {
            if (request == null || request.multiMessage == null) {
                return false;
            }
            if (TextUtils.isEmpty(token)) {
                new SsoHandler(activity, authInfo).authorizeWeb(authListener);
            }
            WeiboMultiMessage m = request.multiMessage;
            String error = null;
            if (m.imageObject != null) {
                String path = m.imageObject.imagePath;
                if (path == null || !new File(path).isFile()) {
                    error = "image not found: " + path;
                }
            } else if (m.textObject == null || TextUtils.isEmpty(m.textObject.text)) {
                error = "nothing to share";
            }
            Intent answer = new Intent(ACTION_RESPONSE).setPackage(activity.getPackageName())
                    .putExtra(EXTRA_ERR_CODE, error == null ? WBConstants.ErrorCode.ERR_OK : WBConstants.ErrorCode.ERR_FAIL)
                    .putExtra(EXTRA_ERR_MSG, error);
            activity.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
            resp.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            handler.onResponse(resp);
            return true;
        }
    }
}
