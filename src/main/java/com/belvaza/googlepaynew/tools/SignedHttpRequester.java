/*
 * Sends form-POST or GET requests through one shared OkHttp client, adding appId, timestamp, nonce
 * and a signature over those fields to every request, with the caller's token in a token header.
 * The two static entry points go through a lazily made singleton. OkHttp reports on its own
 * thread, and each result is reposted to the main looper. There, notifySuccess reads the JSON
 * errorCode and picks onTokenInvalid or onSuccess, while notifyFailure reports timeouts and other
 * failures with resource messages.
 */
package com.belvaza.googlepaynew.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvaza.googlepaynew.R;
import com.belvaza.payjar.tools.ApiSecurityUtils;
import com.belvaza.payjar.tools.BelvaZaPluginUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SignedHttpRequester {

    /**
     * Created on first use by getInstance; the constructor also builds httpClient, so httpClient
     * exists only after the first instance does.
     */
    private static volatile SignedHttpRequester instance;
    private static OkHttpClient httpClient;
    final String logTag = "Google_Pay_Plugin" + "okhttp";

    /**
     * Gives the 7-second connect, read and write timeouts; field initializers run before the
     * constructor body, so the value is set when the client is built.
     */
    private int timeoutSeconds = 7;
    /**
     * Bound to the main looper, so every ResponseCallback method runs on the UI thread.
     */
    private Handler mainHandler;
    private boolean initialized;
    /**
     * A response whose JSON errorCode equals this value goes to onTokenInvalid instead of
     * onSuccess, even with a 2xx HTTP status.
     */
    private final int  tokenInvalidCode = 50011;

    private SignedHttpRequester() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * onFinished always runs first. It is followed by exactly one of onFailure, onTokenInvalid or
     * onSuccess. If onSuccess throws, onFailure follows it with a null exception.
     */
    public interface ResponseCallback {
        void onSuccess(String responseMsg) throws Exception;
        void onFailure(String error, IOException e);
        void onConnectFailure(String deny, String error);
        void onTokenInvalid();
        void onFinished();
    }



    public static void get(String url, Map<String, Object> params, String token, final ResponseCallback callback) {
        getInstance().doGet(url, params, token, callback);
    }

    public static void postForm(String url, Map<String, Object> params, String token, final ResponseCallback callback) {
        getInstance().doPostForm(url, params, token, callback);
    }


    private static SignedHttpRequester getInstance() {
        if (instance == null) {
            instance = new SignedHttpRequester();
        }
        return instance;
    }


    private void doPostForm(String url,Map<String, Object> params, String token,final ResponseCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // These puts change the caller's map, so a map passed in must be mutable; a null map is
        // replaced by a new one first.
        params.put("appId", BelvaZaPluginUtils.getAppId());
        params.put("timestamp", BelvaZaPluginUtils.getTimeStamp());
        params.put("nonce", BelvaZaPluginUtils.getRandomString());

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Every map entry, including the three common fields, becomes a form field, and a null
        // value is sent as an empty string.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        // The signature is computed over the map after the common fields are added, and it is
        // added only to the form, not to the map it signs.
        formBodyBuilder.add(ApiSecurityUtils.KEY_SIGNATURE, ApiSecurityUtils.signParam(params, ApiSecurityUtils.KEY_SIGN_TYPE));

        FormBody body = formBodyBuilder.build();

        // token must be non-null, because OkHttp rejects a null header value when building the
        // request.
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("token",token)
                .build();

        // enqueue runs the call off the calling thread; both outcomes below are reposted to the
        // main thread through notifyFailure or notifySuccess.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("HttpRequestUtil", "onFailure: " + e.getMessage());
                // A timeout is reported with the Tip8 resource message, and any other IOException
                // with Tip5.
                if (e instanceof SocketTimeoutException){
                    notifyFailure(BelvaZaPluginUtils.getResourceStr(R.string.ys4FungGooglePluginPayTip8), e, callback);
                }else {
                    notifyFailure(BelvaZaPluginUtils.getResourceStr(R.string.ys4FungGooglePluginPayTip5), e, callback);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only a 2xx status reads the body; the string is passed on unparsed, and the JSON
                // checks happen later in notifySuccess.
                if (response.isSuccessful()) {
                    String respStr = response.body().string();
                    notifySuccess(respStr, callback);
                } else {
                    // A non-2xx response is closed unread and reported with an IOException whose
                    // message is the response's text form.
                    response.close();
                    notifyFailure(BelvaZaPluginUtils.getResourceStr(R.string.ys4FungGooglePluginPayTip5), new IOException(response + ""), callback);
                }
            }
        });
    }


    /**
     * get请求携带签名
     */
    public void doGet(String url,Map<String, Object> params, String token, final ResponseCallback callback) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("appId", BelvaZaPluginUtils.getAppId());
        params.put("timestamp", BelvaZaPluginUtils.getTimeStamp());
        params.put("nonce", BelvaZaPluginUtils.getRandomString());
        // Unlike doPostForm, the signature is computed from the other fields and then put into the
        // map itself, so buildUrl sends it as an ordinary query parameter.
        params.put(ApiSecurityUtils.KEY_SIGNATURE, ApiSecurityUtils.signParam(params, ApiSecurityUtils.KEY_SIGN_TYPE));
        String newUrl = buildUrl(url, params);
        final Request request = new Request.Builder()
                .url(newUrl)
                .addHeader("token",token)
                .build();

        // Failure and response handling match doPostForm: a timeout gives Tip8, other failures and
        // non-2xx statuses give Tip5, and a 2xx body goes to notifySuccess.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                if (e instanceof SocketTimeoutException){
                    notifyFailure(BelvaZaPluginUtils.getResourceStr(R.string.ys4FungGooglePluginPayTip8), e, callback);

                }else {
                    notifyFailure(BelvaZaPluginUtils.getResourceStr(R.string.ys4FungGooglePluginPayTip5), e, callback);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String respStr = response.body().string();
                    notifySuccess(respStr, callback);
                } else {
                    response.close();
                    notifyFailure(BelvaZaPluginUtils.getResourceStr(R.string.ys4FungGooglePluginPayTip5), new IOException(response + ""), callback);
                }
            }
        });
    }


    /**
     * Builds a POST with a UTF-8 JSON body, without the token header or signing fields.
     */
    private Request buildJsonRequest(String url, String json) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);//json为String类型的json数据
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * A null callback drops the result. An exception thrown from onFailure is swallowed so it
     * cannot escape the handler's Runnable.
     */
    private void notifyFailure(final String error, final IOException e, final ResponseCallback callback) {
        // Posting moves the callback to the main thread; the null check runs there, after the
        // request has already completed.
        mainHandler.post(new Runnable() {
            public void run() {
                if(callback == null) return;
                callback.onFinished();
                try {
                    callback.onFailure(error, e);
                } catch (Exception ex) {
                }
            }
        });
    }

    private void notifySuccess(final String responseBody, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                if(callback == null) return;
                try {
                    // onFinished is inside the try, so an exception thrown from it also ends in
                    // onFailure.
                    callback.onFinished();
                    // The body must be a JSON object with an integer errorCode. A non-JSON body or
                    // a missing errorCode ends in onFailure with a null exception.
                    JSONObject object = new JSONObject(responseBody);
                    int errorCode = object.getInt("errorCode");
                    // For example, {"errorCode":50011} goes to onTokenInvalid, while
                    // {"errorCode":0} or any other integer passes the raw body to onSuccess.
                    if (errorCode == tokenInvalidCode){
                        callback.onTokenInvalid();
                    }else {
                        callback.onSuccess(responseBody);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onFailure("數據異常，請重試", null);
                }
            }
        });
    }

    /**
     * Appends each entry as raw key=value text in the map's iteration order, with null values as
     * empty strings. For example, "a/b" with x=1 and y=2 gives "a/b?x=1&y=2". If url already
     * contains '?', every pair is joined with '&', so "a?k=v" gives "a?k=v&x=1&y=2".
     */
    private static String buildUrl(String url, Map<String, Object> params) {
        StringBuilder newUrl = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (first && !url.contains("?")) {
                newUrl.append("?");
                first = false;
            } else {
                newUrl.append("&");
            }
            newUrl.append(entry.getKey());
            newUrl.append("=");
            newUrl.append(entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return newUrl.toString();
    }

}
