/*
 * Stores the login token, tourist id, tourist-login flag and chosen server URL through
 * PreferenceHelper. The token and tourist id are also cached in static fields. Getters read
 * preferences only while the cached value is empty, and setters update the cache and preferences
 * together. setTouristId also writes the id to the external tourist-id file.
 */
package com.belvaza.sdk.tools;

import android.text.TextUtils;

/**
 * 用户登录session存取
 */
public class UserSession {
    private static final String TOKEN_PREF_KEY = "BELVAZA_SDK_TOKEN_KEY";
    private static final String TOURIST_PREF_KEY = "BELVAZA_SDK_TOURIST_KEY";
    private static final String TOURIST_LOGIN_PREF_KEY = "BELVAZA_SDK_TOURIST_LOGIN_KEY";
    private static final String SERVER_URL_PREF_KEY = "BELVAZA_SDK_SERVER_URL";
    private static String cachedToken;
    private static String cachedTouristId;

    public static void setTouristLogin(boolean touristLogin) {
        PreferenceHelper.getInstance().putBoolean(TOURIST_LOGIN_PREF_KEY, touristLogin);
    }

    public static String getToken() {
        // An empty cache triggers a preference read on every call, so a token stored as "" is read
        // again each time.
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = PreferenceHelper.getInstance().getString(TOKEN_PREF_KEY);
        }
        return cachedToken;
    }

    public static String getTouristId() {
        if (TextUtils.isEmpty(cachedTouristId)) {
            cachedTouristId = PreferenceHelper.getInstance().getString(TOURIST_PREF_KEY);
        }
        return cachedTouristId;
    }


    /**
     * Acts only when the tourist flag is set; clearing the id also passes "" to
     * saveTouristIdToFile through setTouristId.
     */
    public static void clearTouristSession() {
        if (isTouristLogin()) {
            setTouristId("");
            setTouristLogin(false);
        }
    }

    public static boolean isTouristLogin() {
        return PreferenceHelper.getInstance().getBoolean(TOURIST_LOGIN_PREF_KEY, false);
    }

    public static String getServerUrl() {
        return PreferenceHelper.getInstance().getString(SERVER_URL_PREF_KEY);
    }

    public static void setServerUrl(String url) {
        PreferenceHelper.getInstance().putString(SERVER_URL_PREF_KEY, url);
    }

    public static void setToken(String token) {
        cachedToken = token;
        PreferenceHelper.getInstance().putString(TOKEN_PREF_KEY, token);

    }

    public static void setTouristId(String id) {
        cachedTouristId = id;
        PreferenceHelper.getInstance().putString(TOURIST_PREF_KEY, id);
        ConfigFileUtils.saveTouristIdToFile(id);
    }


}
