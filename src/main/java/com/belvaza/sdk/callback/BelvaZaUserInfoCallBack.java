package com.belvaza.sdk.callback;

import com.belvaza.sdk.model.BelvaZaUserInfo2;

/**
 * Delivers a BelvaZaUserInfo2 on success, or an error message otherwise.
 */
public interface BelvaZaUserInfoCallBack {
    void onSuccess(BelvaZaUserInfo2 result);
    void onFailed(String msg);
}
