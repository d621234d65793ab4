/*
 * Public string keys naming the SDK app id and secret settings.
 */
package com.belvaza.payjar.tools;

public class PluginConfigKeys {
    public static String APP_ID_KEY = "belvaza_sdk_app_id";
    public static String APP_SECRET_KEY = "belvaza_sdk_app_secret";
}
