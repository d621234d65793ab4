/*
 * Names of asset files the SDK reads: the per-environment config prefix and the listener plugin
 * class list.
 */
package com.ys.sdk;

public class SdkConfigNames {
    /**
     * Prefix, environment and ".properties", e.g. belvaza_mix_environment_release.properties.
     */
    public static final String ENVIRONMENT_CONFIG_PREFIX = "belvaza_mix_environment_";
    public static final String APPLICATION_LISTENER_CONFIG = "applicationlistener_plugin.properties";
}
