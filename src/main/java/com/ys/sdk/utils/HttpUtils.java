/*
 * get and post differ only in where the signed fields go. Both run the caller's params through
 * signParams, build the request with newRequest, and pass it to send, which enqueues it on one
 * shared OkHttpClient. OkHttp answers on its own threads, so send and deliverFailure wrap each
 * callback in a Runnable passed to YSMixSDK.runOnMainThread. The token is read from SdkStorage as
 * each request is built, so a token stored later applies only to later requests.
 */
package com.ys.sdk.utils;

import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixConfig;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Requests to the mix server. Every request carries appId, timestamp, nonce, signType and the
 * signature of SignatureHelper over them and the caller's params; a stored token goes in the
 * "token" header. Callbacks run on the main thread: a 2xx answer reaches onSuccess with its body,
 * a failed connection onNoConnect, any other I/O error or status onFailure.
 */
public class HttpUtils {

    /**
     * A single client serves every request, so all requests share its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface ResponseCallback {
        void onSuccess(String response) throws JSONException;

        void onFailure(String error, IOException e);

        /**
         * extra is the URL that could not be reached.
         */
        void onNoConnect(String error, String extra);
    }

    public static void get(String url, ResponseCallback callback) {
        get(url, null, callback);
    }

    /**
     * The params go into the query string.
     */
    public static void get(String url, Map<String, String> params, ResponseCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a URL that is not http or https, before
        // any request is sent or any callback runs.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : signParams(params).entrySet()) {
            // valueOf sends a null value as an empty parameter rather than dropping the parameter.
            urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
        }
        send(newRequest().url(urlBuilder.build()).build(), callback);
    }

    /**
     * The params go into a form body.
     */
    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : signParams(params).entrySet()) {
            formBuilder.add(entry.getKey(), valueOf(entry.getValue()));
        }
        send(newRequest().url(url).post(formBuilder.build()).build(), callback);
    }

    /**
     * signParams works on a copy, so the caller's map is left unchanged. The caller's entries go
     * in first and the fixed fields then overwrite any key of the same name; for example, a
     * caller's "appId" is replaced by the configured one.
     */
    private static Map<String, String> signParams(Map<String, String> params) {
        Map<String, String> signed = new HashMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.put("appId", YSMixConfig.getInstance().appId);
        // A fresh timestamp and nonce on each call give two otherwise identical requests different
        // signatures.
        signed.put("timestamp", DeviceInfo.currentTimeString());
        signed.put("nonce", DeviceInfo.randomString());
        signed.put(SignatureHelper.SIGN_TYPE_KEY, "MD5");
        // sign runs before its own key is put, so it covers the caller's params plus appId,
        // timestamp, nonce and signType.
        signed.put(SignatureHelper.SIGNATURE_KEY, SignatureHelper.sign(signed, "MD5"));
        return signed;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder();
        String token = SdkStorage.getToken();
        // A null or empty token means the request carries no token header at all.
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        return builder;
    }

    private static void send(final Request request, final ResponseCallback callback) {
        // For a get request the logged URL includes every query parameter, the signature among
        // them.
        Logger.logWithTag("HttpUtils", request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the non-2xx
                // branch.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        // The body is read here on OkHttp's thread, because it cannot be read
                        // after the response closes. Only the finished string passes to the main
                        // thread.
                        final String body = r.body().string();
                        YSMixSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A JSONException from the caller's parsing is printed and
                                    // dropped, so neither onFailure nor onNoConnect follows it.
                                    callback.onSuccess(body);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A non-2xx status becomes an IOException whose text describes the
                        // response, including its code, such as 500. Since this is never a
                        // ConnectException, it reaches onFailure.
                        deliverFailure(request, new IOException(r.toString()), callback);
                    }
                } catch (IOException e) {
                    // An error while reading the body is reported like a transport failure.
                    deliverFailure(request, e, callback);
                }
            }
        });
    }

    private static void deliverFailure(final Request request, final IOException e, final ResponseCallback callback) {
        YSMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only refused connections and unresolved host names count as no connection; a
                // timeout, for example, reaches onFailure.
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    callback.onNoConnect(e.toString(), request.url().toString());
                } else {
                    callback.onFailure(e.toString(), e);
                }
            }
        });
    }
}
