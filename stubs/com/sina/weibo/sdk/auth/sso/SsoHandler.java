// Stand-in for the Weibo SDK's sign-in (share service, not available here). authorizeWeb plays Weibo's
// web sign-in for the one local account: it issues a fresh token and hands it to the listener as an
// authorisation result ("access_token", "expires_in" in seconds); an AuthInfo without an app key is
// refused. authorizeCallBack passes an activity result to the listener of the last authorisation.
// "Installed" means the Weibo package is known to the package manager.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class SsoHandler {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public boolean isWeiboAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorizeWeb(WeiboAuthListener listener) {
        this.listener = listener;
        if (authInfo == null || TextUtils.isEmpty(authInfo.getAppKey())) {
            listener.onWeiboException(new WeiboException("app key is missing"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
    }
}
