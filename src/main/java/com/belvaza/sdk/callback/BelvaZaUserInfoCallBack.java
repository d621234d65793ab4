package com.belvaza.sdk.callback;

import com.belvaza.sdk.model.BelvaZaUserInfo;

/**
 * Delivers a BelvaZaUserInfo on success, or an error message otherwise.
 */
public interface BelvaZaUserInfoCallBack {
    void onSuccess(BelvaZaUserInfo result);
    void onFailed(String msg);
}
