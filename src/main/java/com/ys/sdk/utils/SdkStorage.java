/*
 * Reads and writes the SDK token and server URL through PreferenceStore under fixed keys. The
 * token is also held in a static field, so getToken reaches the store only while that field is
 * empty, and setToken updates field and store together. The server URL is read from the store on
 * every call.
 */
package com.ys.sdk.utils;

import android.text.TextUtils;

/**
 * SDK存储类,用于缓存token和服务器地址
 */
public class SdkStorage {
    private static final String TOKEN_KEY_NAME = "YS_SDK_TOKEN_KEY";
    private static final String SERVER_URL_KEY = "YS_MIX_SDK_SERVER_URL";
    private static String cachedToken;

    public static String getServerUrl() {
        return PreferenceStore.getInstance().getValue(SERVER_URL_KEY);
    }

    public static void setServerUrl(String url) {
        PreferenceStore.getInstance().putValue(SERVER_URL_KEY, url);
    }

    public static String getToken() {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = PreferenceStore.getInstance().getValue(TOKEN_KEY_NAME);
        }
        return cachedToken;
    }

    public static void setToken(String uToken) {
        cachedToken = uToken;
        PreferenceStore.getInstance().putValue(TOKEN_KEY_NAME, cachedToken);
    }

}
