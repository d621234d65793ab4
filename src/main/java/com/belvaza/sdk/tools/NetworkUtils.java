/*
 * Answers connectivity questions from the active network reported by ConnectivityManager: whether
 * one is connected, and whether it is a mobile or a Wi-Fi network. Each call queries the system
 * service again, and nothing is cached.
 */
package com.belvaza.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 判断是否是使用手机移动网络连接
     *
     * @param context
     * @return boolean
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        // Only the active network's type is compared, not whether it is connected. No active
        // network gives false.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the ConnectivityManager is missing, this method logs a warning and reports no
        // connection.
        if (manager == null) {
            BelvazaLogger.warn("NetWork_Statue : ConnectivityManager == null");
            return false;
        }

        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * 判断是不是wifi网络
     *
     * @param context
     * @return boolean
     */
    public static boolean isWifiNetwork(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * Returns null when no network is active, and both type checks treat that as false.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }
}
