package com.belvaza.sdk.model;

/**
 * Server reply that carries only a result code and a message; errorCode "0" means success.
 */
public class NormalResult {

    private String errorCode;
    private String errorMsg;

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }

    public boolean isSuccess() { return "0".equals(errorCode); }
}
