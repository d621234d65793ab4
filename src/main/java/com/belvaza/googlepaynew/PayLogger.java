package com.belvaza.googlepaynew;

import android.util.Log;

/**
 * Debug log of the Google pay plugin.
 */
public class PayLogger {
    private static final String TAG = "Google_Pay_Plugin";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(TAG + " " + tag, msg);
    }
}
