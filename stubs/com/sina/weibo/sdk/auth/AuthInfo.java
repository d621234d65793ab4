// Stand-in for the Weibo SDK (share service, not available here): the app's Weibo key (redirect URL
// and scope are taken as given; nothing here reads them).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
