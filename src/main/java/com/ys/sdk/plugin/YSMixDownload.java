package com.ys.sdk.plugin;

import com.ys.sdk.ManifestHelper;

public class YSMixDownload {
    private static YSMixDownload instance = null;
    private Object downloadPlugin;

    private YSMixDownload() {

    }

    public static YSMixDownload getInstance() {
        if (instance == null) {
            instance = new YSMixDownload();
        }
        return instance;
    }

    /**
     * 初始化插件; type 6 (download). The app names no download plugin, so this keeps null.
     */
    public void init() {
        downloadPlugin = ManifestHelper.getInstance().getPlugin(6);
    }
}
