package com.belvaza.sdk.model;

/**
 * Reply to an order submit; data is the server's order payload as one string, handed to the pay
 * plugin as it is.
 */
public class SubmitOrderResult {

    private String errorCode;
    private String errorMsg;
    private String data;

    public String getData() { return data; }

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }
}
