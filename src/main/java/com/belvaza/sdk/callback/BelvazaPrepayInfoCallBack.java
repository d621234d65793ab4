/*
 * Delivers a PayInfoResult for prepay, or an error message.
 */
package com.belvaza.sdk.callback;

import com.belvaza.sdk.model.PayInfoResult;

public interface BelvazaPrepayInfoCallBack {
    void getPrepayInfo(PayInfoResult result);
    void getErrorInfo(String msg);
}
