// Stand-in for the Facebook SDK's GraphResponse (sign-in service, not available here): the JSON
// a graph request answered, or null and the error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? "error " + error : jsonObject) + "}";
    }
}
