package com.ys.sdk.bean;

import java.util.Map;

/**
 * Local texts for the mix server's error codes, as {code, text} rows, in simplified (CN) and
 * traditional (TW) script. No local texts are shipped, so DeviceInfo.getLocalizedText falls back
 * to the server's own message.
 */
public class YSMixServerResponse {

    /**
     * Built by DeviceInfo from one of the tables on first use.
     */
    public static Map<String, String> serverResponseMap = null;

    public static final String[][] RESPONSE_CN = {};

    public static final String[][] RESPONSE_TW = {};
}
