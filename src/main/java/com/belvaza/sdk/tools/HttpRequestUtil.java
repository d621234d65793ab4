package com.belvaza.sdk.tools;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.belvaza.payjar.tools.ApiSecurityUtils;
import com.belvaza.payjar.tools.BelvaZaPluginUtils;
import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.config.NetConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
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

/**
 * Holds one shared OkHttpClient and posts every callback to the main thread, where onFinish always
 * runs before onSuccess, onFailure or onError.
 */
public class HttpRequestUtil {

    final String clientType = "okhttp";

    private static OkHttpClient client;

    private volatile static HttpRequestUtil instance = null;

    public interface HttpCallback {
        void onSuccess(String response) throws Exception;

        void onFailure(String error, IOException e);

        void onFinish();

        void onError(String title, String message);
    }

    private Handler mainHandler;

    private HttpRequestUtil() {
        // A 7-second connect, read or write timeout ends as a SocketTimeoutException. That selects
        // belvazaNetError3 in the signed and form requests and starts the server health check.
        client = new OkHttpClient.Builder().
                connectTimeout(7, TimeUnit.SECONDS).
                readTimeout(7, TimeUnit.SECONDS).
                writeTimeout(7, TimeUnit.SECONDS).
                addInterceptor(new RequestInterceptor()).
                build();
        // OkHttp runs onFailure and onResponse on its own worker threads, so results are handed to
        // the main looper before they reach the callback.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * okhttp : 开始请求
     * path 不包含baseUrl
     */
    private void doGet(String path, HttpCallback callback) {

        Request request = new Request.Builder().url(NetConfig.baseUrl + path).build();

        // Unsigned request: no appId, timestamp, nonce or signature is added.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onRequestError("netFaiure", e, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response != null && response.isSuccessful()) {
                    String strResponse = response.body().string();
                    handleResponse(strResponse, callback);
                } else {
                    response.close();
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), new IOException(response + ""), callback, false);
                }
            }
        });
    }

    /**
     * get 请求
     * @param path  请求地址
     * @param params  参数 传递签名
     * @param callback 回调接口
     */
    public static void get(String path, Map<String, Object> params, HttpCallback callback) {
        getInstance().requestSigned(path, params, callback, false);
    }

    /**
     * post 表单 表单请求
     * @param path  请求地址
     * @param params  参数
     * @param callback 回调接口
     */
    public static void post(String path, Map<String, Object> params, HttpCallback callback) {
        getInstance().postForm(path, params, callback);
    }

    /**
     * post json 请求
     */
    public static void postJson(String url, Map<String, String> params, HttpCallback callback) {
        getInstance().postJsonRequest(url, params, callback);
    }

    /**
     * 无参 get 请求(带签名)
     * path 为完整地址, 不拼接 baseUrl
     * @param path
     * @param callback
     */
    public static void getNoParams(String path, HttpCallback callback) {
        // path is a full URL. noCheck is true, so failures from this call never start the server
        // health check.
        getInstance().requestSigned(path, null, callback, true);
    }

    /**
     * 无参 get 请求(不带签名)
     * path不需要baseurl
     * @param path  请求地址不含baseUrl
     * @param callback 回调接口
     */
    public static void getNoParamsUnsigned(String path, HttpCallback callback) {
        // Unsigned: path gets only NetConfig.baseUrl in front and no extra parameters.
        getInstance().doGet(path, callback);
    }

    /**
     * post json 请求
     */
    private void postJsonRequest(String path, Map<String, String> params, HttpCallback callback) {
        String json = new Gson().toJson(params);//Map转json字符串
        Request request = buildJsonRequest(NetConfig.baseUrl + path, json);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), e, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String strResponse = response.body().string();
                    handleResponse(strResponse, callback);
                } else {
                    // A non-2xx reply becomes an IOException whose message is the Response's
                    // toString, so onFailure can see the status.
                    response.close();
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), new IOException(response + ""), callback, false);
                }
            }
        });
    }

    /**
     * Builds the single instance on first use. Later calls reuse the same client and main-thread
     * handler.
     */
    private static HttpRequestUtil getInstance() {
        if (instance == null) {
            instance = new HttpRequestUtil();
        }
        return instance;
    }

    /**
     * Adds appId, timestamp and nonce to the caller's map, or to a new map when params is null,
     * and leaves them there.
     */
    public void requestSigned(String path, Map<String, Object> params, HttpCallback callback, boolean isGetNoParams) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appId", BelvaZaPluginUtils.getAppId());
        params.put("timestamp", SdkUtils.getTimestamp());
        params.put("nonce", SdkUtils.randomString());
        // Signing comes before KEY_SIGNATURE is added, so the signature covers every parameter
        // except itself.
        String signature = ApiSecurityUtils.signParam(params, ApiSecurityUtils.KEY_SIGN_TYPE);
        params.put(ApiSecurityUtils.KEY_SIGNATURE, signature);

        String strUrl;
        /** isGetNoParams 时 path 为完整地址, 否则拼接 baseUrl **/
        if (isGetNoParams) {
            strUrl = HttpRequestUtil.buildUrl(path, params);// 不含baseUrl
        } else {
            strUrl = HttpRequestUtil.buildUrl(NetConfig.baseUrl + path, params);// 含baseUrl
        }
        Request request = new Request.Builder().url(strUrl).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts get their own message. Every other I/O failure shares belvazaNetError2.
                if (e instanceof SocketTimeoutException) {//判断超时异常
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError3), e, callback, isGetNoParams);
                } else {
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), e, callback, isGetNoParams);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String strResponse = response.body().string();
                    handleResponse(strResponse, callback);
                } else {
                    response.close();
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), new IOException(response + ""), callback, isGetNoParams);
                }
            }
        });
    }

    private void postForm(String path, Map<String, Object> params, HttpCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appId", BelvaZaPluginUtils.getAppId());
        params.put("timestamp", SdkUtils.getTimestamp());
        params.put("nonce", SdkUtils.randomString());

        FormBody.Builder formBuilder = new FormBody.Builder();
        // Null values go into the form as empty strings.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        // The signature covers the same map the form was filled from, including the added appId,
        // timestamp and nonce. It is then sent as one more form field.
        String signature = ApiSecurityUtils.signParam(params, ApiSecurityUtils.KEY_SIGN_TYPE);
        formBuilder.add(ApiSecurityUtils.KEY_SIGNATURE, signature);
        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder().url(NetConfig.baseUrl + path)
                .post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BelvazaLogger.debug("HttpRequestUtil", "onFailure: " + e.getMessage());
                if (e instanceof SocketTimeoutException) {//判断超时异常
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError3), e, callback, false);
                } else {
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), e, callback, false);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    String strResponse = response.body().string();
                    handleResponse(strResponse, callback);
                } else {
                    response.close();
                    onRequestError(SdkUtils.getResourceString(R.string.belvazaNetError2), new IOException(response + ""), callback, false);
                }
            }
        });
    }

    //post json
    private Request buildJsonRequest(String url, String json) {//创建post请求
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    private void onRequestError(final String error, final IOException e, final HttpCallback callback, boolean noCheck) {
        // Connectivity is read on the OkHttp thread before posting, so the main-thread runnable
        // sees the state at the time of the failure.
        final boolean networkAvailable = NetworkUtils.isNetworkConnected(BelvazaApi.getInstance().getContext());
        if (!noCheck) {
            // Only a DNS failure or a timeout starts the server health check. Other errors, and
            // any call with noCheck set, skip it.
            if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) { //* 统一检查服务器
                AccountRequests.checkServerHealth();
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                    try {
                        // With no network the caller gets onError, with belvazaNetError1 as both
                        // title and message, instead of onFailure. Exceptions thrown by the
                        // callback are ignored.
                        if (networkAvailable) {
                            callback.onFailure(error, e);
                        } else {
                            callback.onError(SdkUtils.getResourceString(R.string.belvazaNetError1), SdkUtils.getResourceString(R.string.belvazaNetError1));
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        });
    }

    private void handleResponse(final String response, final HttpCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onFinish();
                        // The body must be a JSON object with an integer errorCode. Otherwise, or
                        // when onSuccess throws, the caller gets onError. Code 50011 clears the
                        // tourist flag and token and notifies the token-invalid callback and
                        // PayOrderChecker, and onSuccess is not called.
                        if (new JSONObject(response).getInt("errorCode") == 50011) {
                            UserSession.setTouristLogin(false);
                            UserSession.setToken("");
                            BelvazaApi.getInstance().getTokenInvalidCallBack().onTokenInvalid();
                            PayOrderChecker.getInstance().onBackground();
                        } else {
                            callback.onSuccess(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(SdkUtils.getResourceString(R.string.belvazaNetError2), response);
                    }
                }
            }
        });
    }

    /**
     * Puts "?" before the first pair unless url already contains one, and "&" before every other
     * pair. Example: {a=1,b=null} on "h/p" gives "h/p?a=1&b=", and on "h/p?x=0" gives
     * "h/p?x=0&a=1&b=". Values are percent-encoded. Pairs follow the map's iteration order, and an
     * empty map returns url unchanged.
     */
    private static String buildUrl(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        boolean isNotStartParam = true;
        for(Map.Entry<String, Object> param : params.entrySet()) {
            if (isNotStartParam && !url.contains("?")) {
                sb.append("?");
                isNotStartParam = false;
            } else {
                sb.append("&");
            }
            sb.append(param.getKey())
                    .append("=")
                    .append(param.getValue() == null ? "" : Uri.encode(param.getValue().toString()));
        }
        return sb.toString();
    }

}
