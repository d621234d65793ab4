/*
 * Reports a purchase's outcome: success or failure with a message, or an invalid token.
 */
package com.belvaza.payjar.baseinterface;

public interface BelvaZaIPayCallBack {

    void paySuccess(String msg);

    void payFailed(String msg);

    void onTokenInvalid();

}
