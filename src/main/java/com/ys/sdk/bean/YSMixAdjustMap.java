package com.ys.sdk.bean;

import java.util.Map;

/**
 * The mix server's adjust config answer: data maps event IDs to Adjust event tokens.
 */
public class YSMixAdjustMap {
    private String errorCode;
    private Map<String, String> data;

    public String getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getData() {
        return data;
    }
}
