// Stand-in for the Weibo SDK's statuses web API (a web service not available here). It answers
// locally, with no network: without a valid token the request fails (onWeiboException); a post with
// nothing in it (empty text and no picture) or an upload without a picture is refused with an error
// body {"error": ...}; otherwise the answer is the new status as JSON built from what was posted
// ("created_at" first, holding the time as Date.toString() text, then "id", "text").
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class StatusesAPI {
    private static final AtomicLong lastId = new AtomicLong();

    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, null, "nothing to post", listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        post(bitmap == null ? null : content, bitmap, "picture is missing", listener);
    }

    private void post(String content, Bitmap picture, String refusal, RequestListener listener) {
        if (accessToken == null || !accessToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("access token is missing or expired"));
            return;
        }
        try {
            JSONObject body = new JSONObject();
            if (TextUtils.isEmpty(content) && picture == null) {
                listener.onComplete(body.put("error", refusal).toString());
                return;
            }
            body.put("created_at", new Date().toString());
            body.put("id", lastId.incrementAndGet());
            body.put("text", content == null ? "" : content);
            listener.onComplete(body.toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
