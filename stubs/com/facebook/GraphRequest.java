// Stand-in for the Facebook SDK's GraphRequest (sign-in service, not available here). A "me"
// request answers the profile of the local account in com.facebook.login.LoginManager, as the
// Graph API would: the fields named in the "fields" parameter that the account has (id, name,
// email, and picture as {"data":{"url":...}} when a picture url is set), or id and name when none
// are named. A token that is not the current one, or is expired, gets null and an error. The
// answer reaches the callback on the main thread.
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
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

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
        final GraphResponse response;
        if (accessToken == null || current == null || !accessToken.token.equals(current.token) || accessToken.isExpired()) {
            me = null;
            response = new GraphResponse(null, "Error validating access token");
        } else {
            me = profile(parameters.getString("fields", "id,name"));
            response = new GraphResponse(me, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, response);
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
            if (wanted.contains("name") && LoginManager.userName != null) {
                me.put("name", LoginManager.userName);
            }
            if (wanted.contains("email") && LoginManager.userEmail != null) {
                me.put("email", LoginManager.userEmail);
            }
            if (wanted.contains("picture") && LoginManager.userPictureUrl != null) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", LoginManager.userPictureUrl)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
