// Stand-in for the Weibo SDK (share service, not available here): a posted status read from the web
// API's JSON answer.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {
    public String id;

    public static Status parse(String json) {
        try {
            Status status = new Status();
            status.id = new JSONObject(json).optString("id");
            return status;
        } catch (JSONException e) {
            return null;
        }
    }
}
