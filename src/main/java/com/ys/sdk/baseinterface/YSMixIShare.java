package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixShareParams;

/**
 * 分享插件接口(拓展)
 */
public interface YSMixIShare extends YSMixIPlugin {

    /**
     * Implicitly static and final. Keep this distinct from user (1) and pay (2).
     */
    int PLUGIN_TYPE = 4; //插件类型 share

    /***
     * 调用第三方进行分享
     * @param params 分享内容
     */
    public void share(YSMixShareParams params);

}
