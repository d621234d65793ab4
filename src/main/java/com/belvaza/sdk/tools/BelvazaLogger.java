package com.belvaza.sdk.tools;

import android.util.Log;

public class BelvazaLogger {

    public static final boolean DEBUG = false;
    public static final String TAG = "log";

    /**
     * Only this overload writes to Logcat, under tag "belvaza". The other methods discard their
     * arguments.
     */
    public static void debug(String message) {
        Log.d("belvaza", message);
    }

    public static void debug(String tag, String message) {
    }

    public static void info(String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void warn(String message) {
    }
}
