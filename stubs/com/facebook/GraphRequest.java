// Stand-in for the Facebook SDK's GraphRequest (sign-in service, not available here). A "me"
// request answers the profile of the local account (id from com.facebook.login.LoginManager,
// name and email below), as the Graph API would: those of id, name and email named in the
// "fields" parameter. A token that is not the current one, or is expired, gets null. The answer
// reaches the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private static final String USER_NAME = "Local Player";
    private static final String USER_EMAIL = "player@local.test";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        final JSONObject me;
        if (accessToken == null || current == null || !accessToken.token.equals(current.token) || accessToken.isExpired()) {
            me = null;
        } else {
            me = profile(parameters.getString("fields"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private static JSONObject profile(String fields) {
        List<String> wanted = Arrays.asList(fields.split(","));
        JSONObject me = new JSONObject();
        try {
            if (wanted.contains("id")) {
                me.put("id", LoginManager.userId);
            }
            if (wanted.contains("name")) {
                me.put("name", USER_NAME);
            }
            if (wanted.contains("email")) {
                me.put("email", USER_EMAIL);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
