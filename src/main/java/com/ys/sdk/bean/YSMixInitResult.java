/*
 * Nested value holder: a result carries one DebugInfo, which pairs a MixSdkInfo (appId, baseUrl,
 * channelId) with a ChannelSdkInfo (appId, baseUrl). Every field starts null, and each setter
 * stores the reference it is given.
 */
package com.ys.sdk.bean;

public class YSMixInitResult {

    private DebugInfo debugInfo;

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    /**
     * Static nested class, so it can be created without a YSMixInitResult instance; both parts
     * stay null until their setters run.
     */
    public static class DebugInfo {

        private MixSdkInfo mixSdkInfo;
        private ChannelSdkInfo sdkInfo;

        public MixSdkInfo getMixSdkInfo() {
            return mixSdkInfo;
        }

        public void setMixSdkInfo(MixSdkInfo mixSdkInfo) {
            this.mixSdkInfo = mixSdkInfo;
        }

        public ChannelSdkInfo getSdkInfo() {
            return sdkInfo;
        }

        public void setSdkInfo(ChannelSdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
        }
    }

    public static class MixSdkInfo {

        private String appId;
        private String baseUrl;
        /**
         * Held as a String here, while YSMixConfig keeps channelId as an int, so copying between
         * the two needs a conversion.
         */
        private String channelId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }

    /**
     * Same appId and baseUrl shape as MixSdkInfo, but without a channel id.
     */
    public static class ChannelSdkInfo {

        private String appId;
        private String baseUrl;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
