/*
 * Hands share requests to the share plugin named in the manifest meta-data. init builds that
 * plugin through ManifestHelper with the activity given to YSMixSDK.init, and share returns
 * without effect while no plugin is loaded.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.ManifestHelper;
import com.ys.sdk.baseinterface.YSMixIShare;
import com.ys.sdk.bean.YSMixShareParams;

public class YSMixShare {
    private static YSMixShare instance = null;
    private YSMixIShare sharePlugin;

    private YSMixShare() {

    }

    public static YSMixShare getInstance() {
        if (instance == null) {
            instance = new YSMixShare();
        }
        return instance;
    }

    /**
     * 初始化插件
     */
    public void init() {
        // A named class that does not implement YSMixIShare makes this cast throw.
        sharePlugin = (YSMixIShare) ManifestHelper.getInstance().getPlugin(YSMixIShare.PLUGIN_TYPE);
    }

    /**
     * 分享; does nothing without a loaded plugin.
     */
    public void share(YSMixShareParams params) {
        if (sharePlugin == null) {
            return;
        }
        sharePlugin.share(params);
    }
}
