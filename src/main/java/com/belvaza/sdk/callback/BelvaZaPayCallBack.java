/*
 * Reports payment success with a message and tag, or failure.
 */
package com.belvaza.sdk.callback;

public interface BelvaZaPayCallBack {
    void paySuccessed(String msg, String tag);
    void payFailed(String msg);
}
