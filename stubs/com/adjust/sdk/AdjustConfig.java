// Stand-in for the Adjust SDK's AdjustConfig (ad service, not available here): what the app
// starts Adjust with, kept readable for tests.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final Context context;
    public final String appToken;
    public final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener onDeeplinkResponseListener) {
    }

    @Override
    public String toString() {
        return "app token " + appToken + " (" + environment + ")";
    }
}
