/*
 * Callback contract reporting the results of video saving, screen recording start and stop, and
 * permission requests.
 */
package com.ys.util.impl;

public interface ToolsCallback {
    void saveVideoResult(boolean success, String message);

    void startScreenRecordResult(boolean success, String message);

    void stopScreenRecordResult(boolean success, String message);

    void requestPermissionResult(String[] permissions, int[] grantResults);
}
