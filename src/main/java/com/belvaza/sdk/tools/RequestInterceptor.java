package com.belvaza.sdk.tools;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds to every Belvaza request the session token (header "token", left out while no one is
 * logged in) and the device description from SdkUtils.getHeader (header "deviceInfo").
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        builder.header("deviceInfo", SdkUtils.getHeader());
        return chain.proceed(builder.build());
    }
}
