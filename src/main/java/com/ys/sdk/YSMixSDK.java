/*
 * Process-wide singleton hub driven by the application class and the host activity. During
 * attachBaseContext it builds a list of application listeners by reflection from manifest
 * meta-data and an asset file, then forwards attach, configuration-change and create events to
 * them in registration order. init later stores the activity and environment, initializes the
 * user, pay, push, share, analytics and download plugins, loads the environment's properties and
 * returns a string built from the user plugin's output. Activity lifecycle calls go to one
 * registered callback, and the logic channel is looked up lazily once onAppCreate has set the
 * application.
 */
package com.ys.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ys.sdk.baseinterface.YSMixIActivityCallback;
import com.ys.sdk.baseinterface.YSMixIApplicationListener;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.callback.YSMixProductListQueryListener;
import com.ys.sdk.callback.YSMixReLoginCallBack;
import com.ys.sdk.plugin.YSMixAnalytics;
import com.ys.sdk.plugin.YSMixDownload;
import com.ys.sdk.plugin.YSMixPay;
import com.ys.sdk.plugin.YSMixPush;
import com.ys.sdk.plugin.YSMixShare;
import com.ys.sdk.plugin.YSMixUser;
import com.ys.sdk.utils.DeviceInfo;
import com.ys.sdk.utils.ServerApi;
import com.ys.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YSMixSDK {
    /**
     * Meta-data key whose value is a comma-separated list of listener class names, for example
     * "a.B,.C".
     */
    private static final String APP_PROXY_NAME = "YS_MIX_APPLICATION_PROXY_NAME";
    /**
     * Meta-data key naming one more listener class, registered after those from APP_PROXY_NAME.
     */
    private static final String APP_GAME_NAME = "YS_MIX_Game_Application";

    private static final String LOGIC_CHANNEL_PREFIX = "ysmixchannel_";
    private static final String DEFAULT_PKG_NAME = "com.ys.sdk";

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static YSMixSDK instance;

    private YSMixConfig config;
    /**
     * Filled during onAppAttachBaseContext; every later application event walks it in insertion
     * order.
     */
    private List<YSMixIApplicationListener> applicationListeners;
    private Activity context;

    private Bundle metaData;

    private Application application;

    /**
     * Cached logic channel; 0 means not found yet, so getLogicChannel repeats the lookup on each
     * call.
     */
    private int channel;

    private List<String> applicationListenerInfos;

    /**
     * Single target of the activity lifecycle forwards; every forward does nothing while it is
     * null.
     */
    private YSMixIActivityCallback activityCallback;

    /**
     * Bound to the main looper in the constructor, so tasks posted from any thread run on the UI
     * thread.
     */
    private Handler mainThreadHandler;
    private YSMixReLoginCallBack reLoginCallBack;

    //配置
    private String mEnvironment = "";

    public static final String ENVIRONMENT_BETA = "beta";
    public static final String ENVIRONMENT_RELEASE = "release";
    private Map<String, String> adjustMap;

    public static YSMixSDK getInstance() {
        if (instance == null) {
            instance = new YSMixSDK();
        }
        return instance;
    }

    private YSMixSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        // Capacity 2 is only the starting size; the list grows as listeners are added.
        applicationListeners = new ArrayList<>(2);
    }

    /**
     * Creates a listener through its public no-argument constructor; a null or blank name, or any
     * of the three caught reflective exceptions, yields null, which the caller skips.
     */
    private YSMixIApplicationListener newApplicationInstance(Application game, String className) {
        if (className != null && !AssetConfigReader.isEmpty(className)) {
            // relative class names are resolved against the SDK package
            if (className.startsWith(".")) {
                // For example ".Foo" becomes "com.ys.sdk.Foo".
                className = DEFAULT_PKG_NAME + className;
            }
            try {
                return (YSMixIApplicationListener) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike the other overload, names starting with a dot are not expanded, so lines in the asset
     * file must be fully qualified.
     */
    private YSMixIApplicationListener newApplicationInstance(String className) {
        if (className != null && !AssetConfigReader.isEmpty(className)) {
            try {
                return (YSMixIApplicationListener) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Map<String, String> getAdjustMap() {
        return adjustMap;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 获取当前环境
     */
    public String getEnvironment() {
        return mEnvironment;
    }

    /**
     * 获取逻辑渠道号
     */
    public int getLogicChannel() {
        // Only a positive channel is cached, so a missing entry is looked up again next time.
        if (channel > 0) {
            return channel;
        }

        String channelName = AssetConfigReader.getValueByPrefix(application, LOGIC_CHANNEL_PREFIX);
        // A value "12" found under the "ysmixchannel_" prefix gives 12; an empty or missing value
        // gives 0; a non-numeric value throws NumberFormatException. The lookup uses the
        // application set in onAppCreate.
        channel = !TextUtils.isEmpty(channelName) ? Integer.valueOf(channelName).intValue() : 0;
        return channel;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public YSMixReLoginCallBack getReLoginCallBack() {
        return reLoginCallBack;
    }

    public YSMixSDKParams getSDKParams() {
        return null;
    }

    /**
     * Initializes the SDK plugins for the given environment and returns the init result.
     */
    public String init(Activity context, String environment) {
        // The stored activity is returned by getContext and is the fallback for runOnMainThread.
        this.context = context;
        this.mEnvironment = environment;
        //用户sdk参数初始化
        String userInitInfo = YSMixUser.getInstance().init();

        YSMixPay.getInstance().init();
        YSMixPush.getInstance().init();
        YSMixShare.getInstance().init();
        YSMixAnalytics.getInstance().init();
        YSMixDownload.getInstance().init();
        // The environment names the config file, so "beta" loads
        // belvaza_mix_environment_beta.properties.
        config = YSMixConfig.getInstance()
                .getSDKParams(context, SdkConfigNames.ENVIRONMENT_CONFIG_PREFIX + mEnvironment + ".properties");
        ServerApi.checkStandbyServers();
        ServerApi.fetchAdjustConfig();

        return DeviceInfo.buildInitResult(userInitInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Clearing first keeps a repeated attach from registering each listener twice.
        applicationListeners.clear();
        Logger.logWithTag("YSSDK", "onAppAttachBaseContext");
        // Meta-data is loaded before it is read; metaData is dereferenced below, so getMetaData
        // must return a bundle.
        ManifestHelper.getInstance().loadMetaData(base);
        metaData = ManifestHelper.getInstance().getMetaData(base);
        Logger.logWithTag("YSSDK", "manifest-metadata: " + metaData.keySet().size());

        if (metaData.containsKey(APP_PROXY_NAME)) {
            String[] all = null;
            //find all applications
            {
                String name = metaData.getString(APP_PROXY_NAME);
                // "a.B,,.C" splits into "a.B", "" and ".C"; the empty item is skipped and ".C" is
                // expanded by newApplicationInstance.
                all = name.split(",");
            }

            for (String item : all) {
                if (!TextUtils.isEmpty(item)) {
                    Logger.logWithTag("YSSDK", "add a new application listener:" + item);
                    YSMixIApplicationListener listener = newApplicationInstance(application, item);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        //get user definition application
        {
            String className = null;
            // The game listener is appended after every listener from APP_PROXY_NAME.
            if (metaData.containsKey(APP_GAME_NAME)) {
                className = metaData.getString(APP_GAME_NAME);
                YSMixIApplicationListener listener = newApplicationInstance(application, className);
                if (listener != null) {
                    Logger.logWithTag("YSSDK", "add a game application listener:" + className);
                    applicationListeners.add(listener);
                }
            }
        }

        //get config by applicationlistener_plugin.properties
        {
            // Each line read from the asset file is taken as one listener class name.
            applicationListenerInfos =
                    AssetConfigReader.readConfigLines(base, SdkConfigNames.APPLICATION_LISTENER_CONFIG);
            if (applicationListenerInfos != null && applicationListenerInfos.size() > 0) {
                for (String item : applicationListenerInfos) {
                    YSMixIApplicationListener listener = newApplicationInstance(item);
                    if (listener != null) {
                        Logger.logWithTag("YSSDK", "add a game application listener:" + item);
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        //attach base context
        for (YSMixIApplicationListener listener : applicationListeners) {
            // Listeners receive the base context in registration order: meta-data list, game
            // class, then asset-file entries.
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Only listeners registered by onAppAttachBaseContext are notified; before that the list
        // is empty.
        for (YSMixIApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppCreate(Application application) {
        // The application is stored before listeners run, so getLogicChannel can use it
        // afterwards.
        this.application = application;
        for (YSMixIApplicationListener listener : applicationListeners) {
            listener.onProxyCreate(application);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onCreate() {
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void queryProductList(List<String> productIds, YSMixProductListQueryListener listener) {
        // Product queries go straight to the pay plugin singleton along with the caller's
        // listener.
        YSMixPay.getInstance().queryProductList(productIds, listener);
    }

    public void runOnMainThread(Runnable task) {
        // The handler is created in the constructor, so the activity fallback applies only when
        // the handler is null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(task);
        } else if (context != null) {
            context.runOnUiThread(task);
        }
    }

    public void setActivityCallback(YSMixIActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setAdjustMap(Map<String, String> adjustMap) {
        this.adjustMap = adjustMap;
    }

    public void setReLoginCallBack(YSMixReLoginCallBack reLoginCallBack) {
        this.reLoginCallBack = reLoginCallBack;
    }
}
