package com.ys.sdk.plugin;

import com.ys.sdk.ManifestHelper;

public class YSMixPush {
    private static YSMixPush instance = null;
    private Object pushPlugin;

    private YSMixPush() {

    }

    public static YSMixPush getInstance() {
        if (instance == null) {
            instance = new YSMixPush();
        }
        return instance;
    }

    /**
     * 初始化插件; type 3 (push). The app names no push plugin, so this keeps null.
     */
    public void init() {
        pushPlugin = ManifestHelper.getInstance().getPlugin(3);
    }
}
