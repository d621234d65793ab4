/*
 * Lazily created singleton over the app-private "ys_sdk_preference" SharedPreferences file,
 * storing only string values by key.
 */
package com.ys.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ys.sdk.YSMixSDK;

public class PreferenceStore {

    private SharedPreferences preferences;

    private static PreferenceStore instance;

    /**
     * The SDK must already hold its Application when the first getInstance call runs, because the
     * preferences file is opened from it here.
     */
    private PreferenceStore() {
        preferences = YSMixSDK
                .getInstance()
                .getApplication()
                .getSharedPreferences("ys_sdk_preference", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String getValue(String key){
        // A missing key yields "", so an absent key and a stored empty string read the same.
        return preferences.getString(key, "");
    }

    public void putValue(String key, String value){
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
