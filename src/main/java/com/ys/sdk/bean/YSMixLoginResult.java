package com.ys.sdk.bean;

/**
 * The mix server's login answer; errorCode is held as text.
 */
public class YSMixLoginResult {
    private String errorCode;
    private String errorMsg;
    private YSMixLoginInfo data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public YSMixLoginInfo getData() {
        return data;
    }
}
