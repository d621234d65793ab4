package com.belvaza.sdk.tools;

import com.google.gson.Gson;

/**
 * One shared Gson for turning models into JSON and server replies into models.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
