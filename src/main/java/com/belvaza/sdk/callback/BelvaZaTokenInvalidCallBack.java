/*
 * Single callback for when a token is reported invalid.
 */
package com.belvaza.sdk.callback;

public interface BelvaZaTokenInvalidCallBack {
    /**
     * token失效回调
     *
     */
    void onTokenInvalid();

}
