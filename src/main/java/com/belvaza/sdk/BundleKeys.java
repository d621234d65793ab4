/*
 * String keys for passing product, money, order, bind, type and flag values in bundles, along with
 * the app id and secret key names, whose values match PluginConfigKeys.
 */
package com.belvaza.sdk;

public class BundleKeys {

    /**
     * These two are not final and can be reassigned at runtime, unlike the bundle constants below.
     */
    public static String APP_ID_KEY = "belvaza_sdk_app_id";
    public static String APP_SECRET_KEY = "belvaza_sdk_app_secret";
    public static final String BUNDLE_PRODUCT_NAME = "BUNDLE_PRODUCT_NAME";
    public static final String BUNDLE_PRODUCT_ID = "BUNDLE_PRODUCT_ID";
    public static final String BUNDLE_MONEY = "BUNDLE_MONEY";
    public static final String BUNDLE_ORDER_ID = "BUNDLE_ORDER_ID";
    //绑定第三方账号
    public static final String BUNDLE_BIND = "BUNDLE_BIND";
    public static final String BUNDLE_BOOLEAN = "BUNDLE_BOOLEAN";

    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    public static final String BUNDLE_KEY = "BUNDLE_KEY";
}
