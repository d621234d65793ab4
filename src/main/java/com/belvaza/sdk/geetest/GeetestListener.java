/*
 * Receives a GeetestManager verification's outcome: skipped, closed with a status, success with
 * its bean, error or failure.
 */
package com.belvaza.sdk.geetest;

import com.belvaza.sdk.model.GeetestVerifySuccessBean;

public interface GeetestListener {
    public void onVerifySkipped();
    public void onClosed(int status);
    void onVerifySuccess(GeetestVerifySuccessBean result);
    void onError(String error);
    void onFailed(String msg);
}
