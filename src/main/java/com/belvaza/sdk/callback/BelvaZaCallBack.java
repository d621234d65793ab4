/*
 * Reports a request outcome as an int code plus text.
 */
package com.belvaza.sdk.callback;

public interface BelvaZaCallBack {
    void onSuccess(int code, String result);
    void onFailed(int code,String result);
}
