/*
 * Reads SDK configuration from asset property files and keeps a tourist id in a text file on
 * external storage. loadProperties is the shared reader. loadEnvironment uses it to fill
 * NetConfig's server address list, pass the app id and app secret to BelvaZaPluginUtils, and
 * return the remaining entries as JSON. createPayInterface uses it to instantiate the pay
 * implementation named in pay_config.properties. The tourist-id file is <external
 * storage>/BelvaZaSdk/<package name>.touristId.txt, and both file methods skip it when the app
 * targets API 29 or higher and also runs on API 29 or higher.
 */
package com.belvaza.sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.belvaza.payjar.baseinterface.BelvaZaIPay;
import com.belvaza.payjar.tools.BelvaZaPluginUtils;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.config.NetConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 文件操纵工具
 */
public class ConfigFileUtils {


    /**
     * Returns the path even when mkdir fails; only one directory level is created, directly under
     * the external storage root.
     */
    public static String getSdkDirectory() {
        //这里定义你要建立的 文件夹的名字
        String fileName = "BelvaZaSdk";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String newPath = root + fileName;
        //判断文件夹是否存在,如果不存在就创建，否则不创建
        //通过 File 创建文件夹
        File file = new File(newPath);
        if (!file.exists()) {
            //在这个目录下创建了一个新的目录
            file.mkdir();
        }
        return newPath;
    }


    /**
     * Overwrites the whole file with content, so the file holds at most one tourist id; write
     * errors are printed and swallowed.
     */
    public static void saveTouristIdToFile(String content) {
        Context context=BelvazaApi.getInstance().getContext();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int tagetVersion=packageInfo.applicationInfo.targetSdkVersion;
        int osversion = Build.VERSION.SDK_INT;
        // Both conditions must hold, so on an API 29 device running an app that targets API 28 the
        // file is still written.
        if (tagetVersion >= 29 && osversion >= 29) {
            BelvazaLogger.debug("外部不做存储");
            return;
        }

        String filePath = getSdkDirectory()+"/"+BelvazaApi.getInstance().getContext().getPackageName()+".touristId.txt";
        try {
            //覆盖写入，文件中只保留当前的游客id
            FileOutputStream fos = new FileOutputStream(filePath);
            //因为写入流只能写入字节类型的数据，所以将String转换为字节类型
            byte[] bytes = content.getBytes();
            //写入数据
            fos.write(bytes);
            //写入缓存
            fos.flush();
            //关闭流
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * environment selects the asset file, so "test" reads belvaza_sdk_environment_test.properties.
     * Returns "" when any step throws, including when loadProperties returned null.
     */
    public static String loadEnvironment(Context context,String environment) {
        String fileName="belvaza_sdk_environment_"+environment+".properties";
        Map<String, String> addressMap = loadProperties(context,fileName);
        String temp = null;
        try {
            if (addressMap.containsKey("BELVAZA_SDK_URL")) {
                temp = addressMap.get("BELVAZA_SDK_URL");
                // The URL value is a comma-separated list, so "a,b" gives baseUrls {"a","b"}. A
                // URL saved earlier through UserSession.setServerUrl takes precedence over the
                // first list entry.
                NetConfig.baseUrls = temp.split(",");
                if (TextUtils.isEmpty(UserSession.getServerUrl())) {
                    NetConfig.baseUrl = NetConfig.baseUrls[0];
                    BelvazaLogger.info("使用默认地址 " + NetConfig.baseUrl);
                } else {
                    NetConfig.baseUrl = UserSession.getServerUrl();
                    BelvazaLogger.info("使用已存地址 " + NetConfig.baseUrl);
                }
            }
            if (addressMap.containsKey("BELVAZA_SDK_APPID")) {
                temp = addressMap.get("BELVAZA_SDK_APPID");
                BelvaZaPluginUtils.setAppId(temp);
            }
            if (addressMap.containsKey("BELVAZA_SDK_APP_SECRET")) {
                temp = addressMap.get("BELVAZA_SDK_APP_SECRET");
                BelvaZaPluginUtils.setAppSecret(temp);
            }
            // Removed after being handed to BelvaZaPluginUtils, so the returned JSON never
            // contains that entry; the removal runs even when the key was absent.
            addressMap.remove("BELVAZA_SDK_APP_SECRET");
            return GsonUtils.toJson(addressMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 文件中读取已存在的游客id
     */
    public static String readTouristIdFromFile() {
        Context context=BelvazaApi.getInstance().getContext();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int tagetVersion=packageInfo.applicationInfo.targetSdkVersion;
        int osversion = Build.VERSION.SDK_INT;
        // Uses the same API 29 gate as saveTouristIdToFile, so both methods agree on when the file
        // is used; returns "" here, as for a missing file.
        if (tagetVersion >= 29 && osversion >= 29) {
            BelvazaLogger.debug("当前版本无法获取外部存储");
            return "";
        }
        String filePath = getSdkDirectory()+"/"+BelvazaApi.getInstance().getContext().getPackageName()+".touristId.txt";

        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }

        String ret = "";
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            // Lines are concatenated without separators, so content spread over several lines
            // comes back joined into one string.
            while ((line = buffreader.readLine()) != null) {
                ret += line;
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static BelvaZaIPay createPayInterface(Context context) {
        String localClassFile = "pay_config.properties";
        Map<String, String> map = loadProperties(context, localClassFile);
        // loadProperties returns null when the asset is missing or unreadable. A file that lacks
        // BELVAZA_SDK_PAY passes a null class name to SdkUtils.newInstanceOf.
        if (map == null) {
            return null;
        }
        return (BelvaZaIPay) SdkUtils.newInstanceOf(map.get("BELVAZA_SDK_PAY"));
    }


    /**
     * 读取本地配置文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Map<String, String> loadProperties(Context context, String fileName) {
        try {
            Properties properties = new Properties();
            // try-with-resources closes the asset stream once loading finishes, even if load
            // throws.
            try (InputStream in = context.getAssets().open(fileName)) {
                properties.load(in);
            }
            Map<String, String> configMap = new HashMap<>();
            Iterator it = properties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Keys and values are trimmed before storing; if two keys become equal after
                // trimming, the first one iterated is kept.
                String keyStr = key.toString().trim();
                String valueStr = value.toString().trim();
                // 密钥不输出到日志
                BelvazaLogger.debug("Ys4FunFileUtils", "获取本地配置" + keyStr + "=" + ("BELVAZA_SDK_APP_SECRET".equals(keyStr) ? "***" : valueStr));
                if (!configMap.containsKey(keyStr)) {
                    configMap.put(keyStr, valueStr);
                }
            }
            return configMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing asset, yields null instead of an exception, so callers
        // must check for null.
        return null;
    }
}
