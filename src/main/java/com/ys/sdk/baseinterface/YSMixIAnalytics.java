/*
 * Declares the events an analytics plugin receives. YSMixAnalytics builds the implementation named
 * in the manifest meta-data for PLUGIN_TYPE and forwards calls to it.
 */
package com.ys.sdk.baseinterface;

import java.util.Map;

/**
 * 统计插件接口(拓展)
 */
public interface YSMixIAnalytics extends YSMixIPlugin {

    /**
     * ManifestHelper appends this number to "YS_MIX_PLUGIN_", so the plugin is looked up under the
     * meta-data key "YS_MIX_PLUGIN_5".
     */
    int PLUGIN_TYPE = 5; //插件类型 analytics

    void login(String userId);

    void logout();

    void trackEvent(String eventId, Map<String, String> parameters);

    void pay(double cash, int source);

    void buy(String item, int itemNumber, double priceInCoin);

    void use(String item, int itemNumber, double priceInCoin);

    void bonus(String item, int itemNumber, double priceInCoin, int source);

    void levelup(int level);

    void startLevel(String level);

    void finishLevel(String level);

    void failLevel(String level);

    void startTask(String taskId, String description);

    void finishTask(String taskId);

    void failTask(String taskId);
}
