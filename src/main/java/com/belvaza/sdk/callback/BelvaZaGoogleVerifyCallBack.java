/*
 * Signals verification success, or failure with a message.
 */
package com.belvaza.sdk.callback;

public interface BelvaZaGoogleVerifyCallBack {
    void verifySuccess();
    void verifyFailed(String msg);
}
