// Stand-in for the WeChat open SDK and, behind it, the WeChat app (share service, not available here).
// sendReq plays WeChat: it takes the message, checks that it carries content (non-empty text, or an
// image file that exists) and answers the way WeChat answers an app: it starts the app's (first
// declared) wxapi.WXEntryActivity with the result in the intent. That activity calls handleIntent,
// which reads the result back and hands a SendMessageToWX.Resp to the activity's onResp.
// "Installed" means the WeChat package is known to the package manager.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.io.File;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context);
    }

    private static class LocalWXAPI implements IWXAPI {
        private static final String WECHAT_PACKAGE = "com.tencent.mm";
        private static final String ENTRY_ACTIVITY = ".wxapi.WXEntryActivity";
        private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
        private static final int ERR_OK = 0;
        private static final int ERR_SENT_FAILED = -3;

        private final Context context;

        LocalWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            ComponentName entry = entryActivity();
            if (entry == null || !(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            WXMediaMessage message = ((SendMessageToWX.Req) req).message;
            Object media = message == null ? null : message.mediaObject;
            boolean ok = false;
            if (media instanceof WXTextObject) {
                ok = !TextUtils.isEmpty(((WXTextObject) media).text);
            } else if (media instanceof WXImageObject) {
                String path = ((WXImageObject) media).imagePath;
                ok = path != null && new File(path).isFile();
            }
            context.startActivity(new Intent().setComponent(entry)
                    .putExtra(EXTRA_ERR_CODE, ok ? ERR_OK : ERR_SENT_FAILED));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_SENT_FAILED);
            handler.onResp(resp);
            return true;
        }

        /** The first *.wxapi.WXEntryActivity the app declares. */
        private ComponentName entryActivity() {
            String pkg = context.getPackageName();
            try {
                for (ActivityInfo a : context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                    if (a.name.endsWith(ENTRY_ACTIVITY)) {
                        return new ComponentName(pkg, a.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not reachable: the app's own package
            }
            return null;
        }
    }
}
