/*
 * Loads SDK parameters from a named asset config file into one shared YSMixConfig. It then takes
 * the base URL from local storage when one is stored, or else from the first standby address.
 */
package com.ys.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ys.sdk.AssetConfigReader;
import com.ys.sdk.utils.Logger;
import com.ys.sdk.utils.SdkStorage;

import java.util.HashMap;
import java.util.Map;

public class YSMixConfig {
    public String appId;
    public String appSecret;
    public int channelId;
    public String baseUrl;
    public String []standbyUrl;


    /**
     * Shared instance, created lazily by getInstance. getSDKParams writes its fields into this
     * object, so getInstance must have run first.
     */
    private static YSMixConfig config;
    private Map<String,String> map = new HashMap<>();

    private YSMixConfig(){}

    public  static YSMixConfig getInstance(){

        if (config==null){
            config = new YSMixConfig();
        }
        return config;
    }

    public YSMixConfig getSDKParams(Context context, String configFileName){

        map = AssetConfigReader.readParams(context,configFileName);
        // Throws NumberFormatException when the channel value is missing or not numeric.
        config.channelId  = Integer.parseInt(map.get("YS_MIX_SDK_Channel"));
        config.appId = map.get("YS_MIX_SDK_APPID");
        config.appSecret = map.get("YS_MIX_SDK_APP_SECRET");
        // The value is a comma-separated list. For example, "a,b" gives [a, b], and the default
        // baseUrl becomes a.
        config.standbyUrl = map.get("YS_MIX_SDK_URL").split(",");
        // Prefer a previously stored server address over the first configured one
        if (TextUtils.isEmpty(SdkStorage.getServerUrl())){
            config.baseUrl = standbyUrl[0];
            Logger.log("使用默认地址");
        }else {
            config.baseUrl = SdkStorage.getServerUrl();
            Logger.log("使用已存地址");
        }
        return config;
    }

}
