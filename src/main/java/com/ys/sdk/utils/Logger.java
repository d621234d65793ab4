/*
 * Static logging hooks called across the SDK; both method bodies are empty, so messages are
 * discarded.
 */
package com.ys.sdk.utils;

public class Logger {

    private static final boolean DEBUG = false;

    public static void log(String message) {
    }

    public static void logWithTag(String tag, String message) {
    }
}
