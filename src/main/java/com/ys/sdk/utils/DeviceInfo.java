/*
 * Gathers device and app identity and formats it into strings: brand and model, app version code,
 * the wlan0 MAC address and an Android ID based unique id, each cached in static fields once
 * computed. buildSdkInfoString triggers initAppInfo, which fills deviceModel and appVersionCode
 * and then calls buildUniqueId, before joining everything into one semicolon-separated line. The
 * class also builds init-result JSON with Gson and looks up localized server messages from tables
 * picked by the system locale. Methods that read the context need YSMixSDK's instance to already
 * hold one.
 */
package com.ys.sdk.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.bean.YSMixInitResult;
import com.ys.sdk.bean.YSMixServerResponse;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 设备信息类
 */
public class DeviceInfo {

    /**
     * Pool for randomString: ten digits and 26 lowercase letters, 36 characters.
     */
    private static String ALPHANUMERIC_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static String uniqueId;
    private static String deviceInfo;
    private static String deviceModel;
    private static String packageName;
    /**
     * -1 means app info has not been loaded; buildSdkInfoString uses it as the trigger for
     * initAppInfo.
     */
    private static int appVersionCode = -1;
    private static String SDK_VERSION = "1.3.1"; //sdk版本

    /**
     * Returns -1 for null, blank or non-numeric input because every parse exception is swallowed,
     * so a parsed "-1" looks the same as a failure. For example, "42" gives 42 and "4x" gives -1.
     */
    public static int parseIntOrDefault(String intString) {
        int retval = -1;

        try {
            retval = Integer.valueOf(intString);
        } catch (Exception e) {
        }

        return retval;
    }

    /**
     * 获取AndroidId
     *
     * @return
     */
    private static String getAndroidId() {
        String androidId = Settings.Secure.getString(YSMixSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.logWithTag("android_id", androidId);
        return androidId;
    }

    /**
     * 本地化服务器返回信息
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getLocalizedText(String key, String defaultValue) {
        //本地化服务器数据
        if (YSMixServerResponse.serverResponseMap == null) {
            // Loaded lazily on the first lookup and stored in the shared static field for later
            // calls.
            YSMixServerResponse.serverResponseMap = loadResponseMap();
        }
        String info = defaultValue;
        // A null default becomes "error: " plus the key; a missing or empty map entry leaves the
        // default in place.
        if (info == null) {
            info = "error: " + key;
        }
        String theText = YSMixServerResponse.serverResponseMap.get(key);
        if (!TextUtils.isEmpty(theText)) {
            info = theText;
        }
        return info;
    }

    /**
     * 判断值是否为空
     *
     * @param value
     * @return
     */
    public static boolean isEmptyValue(Object value) {
        // Only null and empty strings count as empty; any other object, including zero or an empty
        // collection, counts as a value, and filterSignParams relies on this to decide what gets
        // signed.
        if (value == null) {
            return true;
        } else if (value instanceof String) {
            return TextUtils.isEmpty(value.toString());
        }

        return false;
    }

    /**
     * 构建sdk信息String
     *
     * @return
     */
    public static String buildSdkInfoString() {

        // app
        if (appVersionCode == -1) {
            // If the package lookup failed, appVersionCode stays -1 and this runs again on the
            // next call.
            initAppInfo();
        }
        //拼接sdk信息数据String
        if (TextUtils.isEmpty(deviceInfo)) {
            // Built once and then cached, so later calls return the same string. Shape:
            // appVersion=android-<versionCode>-<SDK_VERSION>;sysVersion=<brand>-<model>-<release>;macAddr=<mac>;uniqueId=<id>.
            deviceInfo = "appVersion=android-" + appVersionCode + "-" + SDK_VERSION + ";sysVersion=" +
                    deviceModel + "-" + Build.VERSION.RELEASE + ";macAddr=" + getMacAddress() + ";uniqueId=" +
                    uniqueId;
        }
        Logger.log(deviceInfo);
        return deviceInfo;
    }

    /**
     * 构建SDK初始化结果
     *
     * @param sdkInfo
     * @return
     */
    public static String buildInitResult(String sdkInfo) {
        // Fills the debug section in two parts: the mix SDK part comes from YSMixConfig and the
        // channel part from the JSON in sdkInfo, then Gson serializes the whole result.
        YSMixInitResult initResult = new YSMixInitResult();
        YSMixInitResult.ChannelSdkInfo channelSdkInfo = new YSMixInitResult.ChannelSdkInfo();
        YSMixInitResult.MixSdkInfo mixSdkInfo = new YSMixInitResult.MixSdkInfo();
        YSMixInitResult.DebugInfo debugInfo = new YSMixInitResult.DebugInfo();

        mixSdkInfo.setAppId(YSMixConfig.getInstance().appId);
        mixSdkInfo.setBaseUrl(YSMixConfig.getInstance().baseUrl);
        // Appending "" turns channelId into its string form whatever its declared type.
        mixSdkInfo.setChannelId(YSMixConfig.getInstance().channelId + "");
        debugInfo.setMixSdkInfo(mixSdkInfo);
        try {
            Gson gson = new Gson();
            // Gson reads a JSON object into a Map, and both looked-up values are cast to String,
            // so a non-string value throws and lands in the catch.
            Map infoMap = gson.fromJson(sdkInfo, Map.class);
            String appId = (String) infoMap.get("BELVAZA_SDK_APPID");
            channelSdkInfo.setAppId(appId);
            String baseUrl = (String) infoMap.get("BELVAZA_SDK_URL");
            channelSdkInfo.setBaseUrl(baseUrl);

            debugInfo.setSdkInfo(channelSdkInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse or cast failure, the raw sdkInfo text is kept as the channel base URL.
            channelSdkInfo.setBaseUrl(sdkInfo);
            debugInfo.setSdkInfo(channelSdkInfo);
        }
        initResult.setDebugInfo(debugInfo);
        Gson gson = new Gson();
        return gson.toJson(initResult);
    }

    /**
     * 构建uid
     *
     * @return
     */
    private static String buildUniqueId() {
        // Prefers "androidId-" plus the Android ID. When that is empty it falls back to "mac-"
        // plus the MAC address, which is just "mac-" when no MAC is found, so uniqueId is
        // non-empty after this call.
        if (TextUtils.isEmpty(uniqueId)) {
            String androidId = getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                uniqueId = "androidId-" + androidId;
            }
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = "mac-" + getMacAddress();
        }
        return uniqueId;
    }

    /**
     * 获取mac地址
     *
     * @return
     */
    public static String getMacAddress() {
        String result = "";
        try {
            // Only the interface named wlan0 is examined; no such interface, a null hardware
            // address or any exception yields an empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        // Formatter prints a negative byte as its unsigned value, so each byte
                        // becomes two uppercase hex digits. For example, {0x02, -1} builds
                        // "02:FF:" before the trailing colon is removed.
                        macAddress.append(String.format("%02X:", b));
                    }

                    if (macAddress.length() > 0) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }
                    Logger.logWithTag("Ys4FunMixFunctions", "MacAddress=" + macAddress.toString());
                    return macAddress.toString();
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    private static void initAppInfo() {
        // buildUniqueId is called last, so uniqueId is ready before buildSdkInfoString reads it.
        deviceModel = Build.BRAND + "-" + Build.MODEL;
        PackageManager pm = YSMixSDK.getInstance().getContext().getPackageManager();
        try {
            packageName = YSMixSDK.getInstance().getContext().getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            appVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        buildUniqueId();
    }

    public static String randomString() {
        String verifyString = "";
        Random random = new Random();
        // Six draws with replacement from the 36-character pool using java.util.Random, giving
        // strings like "a3k9z0".
        for (int i = 0; i < 6; i++) {
            verifyString += ALPHANUMERIC_CHARS.charAt(random.nextInt(ALPHANUMERIC_CHARS.length()));
        }
        return verifyString;
    }

    /**
     * 加载响应数据Map
     *
     * @return
     */
    private static Map<String, String> loadResponseMap() {
        Resources resources = YSMixSDK.getInstance().getContext().getResources();
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        String[][] responseArray = null;
        // The CN table is chosen only when the first system locale is zh-CN; every other locale,
        // including other zh regions, gets the TW table.
        if (locale.getCountry().equals("CN") && locale.getLanguage().equals("zh")) {
            responseArray = YSMixServerResponse.RESPONSE_CN; //简体
        } else {
            responseArray = YSMixServerResponse.RESPONSE_TW;
        }
        Map<String, String> responseMap = new HashMap<>();
        // Each row is [key, text]; a repeated key keeps the later row's text.
        for (String[] response : responseArray) {
            responseMap.put(response[0], response[1]);
        }

        return responseMap;
    }

    public static String currentTimeString() {
        // Epoch milliseconds as a decimal string.
        return System.currentTimeMillis() + "";
    }
}
