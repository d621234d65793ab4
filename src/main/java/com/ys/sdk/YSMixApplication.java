/*
 * Application subclass that passes its attach, configuration-change and create callbacks to the
 * YSMixSDK singleton, which relays them to its registered listeners. Each super call runs first,
 * so the base context is attached before the SDK reads meta-data from it.
 */
package com.ys.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class YSMixApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        YSMixSDK.getInstance().onAppAttachBaseContext(this , base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YSMixSDK.getInstance().onAppConfigurationChanged(this , newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YSMixSDK.getInstance().onAppCreate(this);
    }

}
