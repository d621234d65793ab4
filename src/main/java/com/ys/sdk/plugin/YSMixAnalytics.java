/*
 * Forwards analytics events to the plugin that ManifestHelper builds from the manifest meta-data.
 * init must run after YSMixSDK.init has set the activity, because getPlugin passes that activity
 * to the plugin's constructor. Until init finds a plugin, trackEvent returns without effect.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.ManifestHelper;
import com.ys.sdk.baseinterface.YSMixIAnalytics;

import java.util.Map;

public class YSMixAnalytics {
    private static YSMixAnalytics instance = null;
    private YSMixIAnalytics analyticsPlugin;

    private YSMixAnalytics() {

    }

    public static YSMixAnalytics getInstance() {
        if (instance == null) {
            instance = new YSMixAnalytics();
        }
        return instance;
    }

    /**
     * 初始化插件
     */
    public void init() {
        // A named class that does not implement YSMixIAnalytics makes this cast throw
        // ClassCastException.
        analyticsPlugin = (YSMixIAnalytics) ManifestHelper.getInstance().getPlugin(YSMixIAnalytics.PLUGIN_TYPE);
    }

    /**
     * 事件打点; does nothing without a loaded plugin.
     */
    public void trackEvent(String eventId, Map<String, String> parameters) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.trackEvent(eventId, parameters);
    }
}
