package com.ys.sdk.baseinterface;

/**
 * Base of every plugin; each implementation has a public (Activity) constructor, through which
 * ManifestHelper builds it.
 */
public interface YSMixIPlugin {

    /**
     * Whether the plugin supports the named optional method.
     */
    boolean isSupportMethod(String methodName);
}
