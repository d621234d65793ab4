/*
 * Caches the app id and secret, filling them lazily from an environment-specific properties file
 * in the assets when they are empty, unless the setters supplied them first. The file name comes
 * from the environment held by BelvaZaPluginApi, whose context also opens the asset, so that API
 * must be initialised before a getter triggers a load. It also offers small helpers for random
 * strings, timestamps, formatted times and string resources.
 */
package com.belvaza.payjar.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvaza.payjar.BelvaZaPluginApi;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class BelvaZaPluginUtils {

    /**
     * An empty or null value makes the matching getter reload the properties file on every call
     * until a value is found.
     */
    private static String mAppId;
    private static String mAppSecret;


    public static String getAppId() {
        if (TextUtils.isEmpty(mAppId)) {
            getAssetUrlConfig();
        }
        return mAppId;
    }

    public static String getAppSecret() {
        if (TextUtils.isEmpty(mAppSecret)) {
            getAssetUrlConfig();
        }
        return mAppSecret;
    }


    private static Map<String, String> getAssetPropConfig(Context app, String fileName) {
        try {
            Properties props = new Properties();
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream in = app.getAssets().open(fileName)) {
                props.load(in);
            }
            Map<String, String> metaDataMap = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                Log.e("Ys4FunPluginUtils", "获取本地配置" + key);
                // Keeps the first value seen for a key; keys and values are trimmed before
                // comparison.
                if (!metaDataMap.containsKey(key)) {
                    metaDataMap.put(key, value);
                }
            }
            return metaDataMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on any failure, including a missing asset file.
        return null;
    }

    private static void getAssetUrlConfig() {
        String environmentType = BelvaZaPluginApi.getInstance().getEnvironment();
        // An environment of "beta" gives the asset name belvaza_sdk_environment_beta.properties.
        String fileName = "belvaza_sdk_environment_" + environmentType + ".properties";
        Map<String, String> metaDataMap = getAssetPropConfig(BelvaZaPluginApi.getInstance().getContext(), fileName);
        // A null map from a failed load throws inside this try and is caught, and a missing key
        // also leaves the cached field unchanged.
        try {
            if (metaDataMap.containsKey("BELVAZA_SDK_APPID")) {
                mAppId = metaDataMap.get("BELVAZA_SDK_APPID");
            }
            if (metaDataMap.containsKey("BELVAZA_SDK_APP_SECRET")) {
                mAppSecret = metaDataMap.get("BELVAZA_SDK_APP_SECRET");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * There are 36 characters, so six independent picks give 36^6 = 2,176,782,336 possible
     * strings.
     */
    private static String randomChars = "0123456789abcdefghijklmnopqrstuvwxyz";

    public static String getRandomString() {
        // 创建一个Random类对象实例
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // 随机产生6个字符的字符串
        // 通过for循环，每次生成一个随机字符
        for (int i = 0; i < 6; i++) {
            // 通过生成的随机数作为索引，取出字符串中的某个字符，依次连接起来
            char ch = randomChars.charAt(random.nextInt(randomChars.length()));
            // 将产生的六个字符连接在一起
            sb.append("" + ch);
        }
        return sb.toString();
    }


    public static String getResourceStr(int res) {
        return BelvaZaPluginApi.getInstance().getContext().getResources().getString(res);
    }

    public static String getTimeStamp() {
        // Epoch milliseconds as a decimal string.
        return System.currentTimeMillis() + "";
    }

    public static String getTime(long timeStamp) {
        String d = "";
        try {
            // Uses the default locale and time zone, and format treats the boxed long as epoch
            // milliseconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d = format.format(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If formatting failed, the raw millisecond value is returned as text instead.
        if (TextUtils.isEmpty(d)) {
            d = timeStamp + "";
        }
        return d;
    }

    /**
     * A non-empty value set here stops getAppId from reading the properties file.
     */
    public static void setAppId(String appId) {
        mAppId = appId;
    }

    public static void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }
}
