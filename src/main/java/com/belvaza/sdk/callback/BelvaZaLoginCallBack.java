/*
 * Delivers a BelvaZaLoginResult on login success, or a failure message.
 */
package com.belvaza.sdk.callback;

import com.belvaza.sdk.model.BelvaZaLoginResult;

public interface BelvaZaLoginCallBack {
    void loginSuccessed(BelvaZaLoginResult result);
    void loginFailed(String msg);
}
