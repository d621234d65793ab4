/*
 * Receives a paid order's ID, or a payment error description.
 */
package com.ys.sdk.callback;

public interface YSMixPayCallBack {
    void paySuccess(String orderID);

    void payError(String errorInfo);
}
