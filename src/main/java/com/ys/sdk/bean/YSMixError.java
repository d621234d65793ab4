package com.ys.sdk.bean;

/**
 * An error code with its message, as the plugins report failures.
 */
public class YSMixError {
    private int errorCode;
    private String errorMessage;

    public YSMixError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
