/*
 * Receives a server request's outcome: success, failure, dialog cancel, invalid token, or network
 * or server error.
 */
package com.belvaza.payjar.baseinterface;

public interface BelvaZaPluginHttpRequestCallBack {

    void onSuccess(String msg);

    void onFailed(String msg);

    void onDialogCancel();

    void onTokenInvalid();

    void netOrServerError(String msg);
}
