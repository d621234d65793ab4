/*
 * Receives the user plugin's raw login JSON, or its error message.
 */
package com.ys.sdk.callback;

public interface YSMixUserPluginCallBack {
    void loginSuccess(String json);

    void loginFailed(String errorMsg);
}
