package com.belvaza.sdk.model;

/**
 * Reply to the phone-exists check; data is true when the phone number is already registered.
 */
public class CheckPhoneResult {

    private String errorCode;
    private String errorMsg;
    private boolean data;

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }

    public boolean isData() { return data; }
}
