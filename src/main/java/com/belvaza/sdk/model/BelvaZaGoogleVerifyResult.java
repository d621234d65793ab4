package com.belvaza.sdk.model;

/**
 * Reply to the Google Play purchase verify call; data is true when the purchase was accepted.
 */
public class BelvaZaGoogleVerifyResult {

    private String errorCode;
    private String errorMsg;
    private boolean data;

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }

    public boolean isData() { return data; }
}
