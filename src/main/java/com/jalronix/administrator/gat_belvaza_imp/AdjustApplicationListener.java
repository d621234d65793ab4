/*
 * Starts the Adjust SDK when the mix SDK's application proxy is created, then ties Adjust session
 * tracking to every activity. onProxyCreate must run once per process before any activity resumes,
 * because the lifecycle callbacks it registers are what drive Adjust.onResume and Adjust.onPause.
 * The other two proxy hooks do nothing.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.ys.sdk.baseinterface.YSMixIApplicationListener;

public class AdjustApplicationListener
        implements YSMixIApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context context) {}

    @Override
    public void onProxyCreate(Application application) {
        AdjustConfig config = new AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", "production");
        // For a deferred deep link, the listener only logs the URI. Returning true lets Adjust go
        // on and open the link.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.e("adjust延迟跟踪链接--", deeplink.toString() + "             ==================================");
                return true;
            }
        });
        Log.e("AdjustApplicationList", "Adjust初始化1");
        // Adjust is started before the callbacks are registered, so the first resume event already
        // reaches a configured SDK.
        Adjust.onCreate(config);
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {}

    /**
     * Only resume and pause are forwarded to Adjust, once for every activity of the application.
     * The other lifecycle events are left empty.
     */
    private static final class AdjustLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity activity) {
            Log.e("MixApplic Resumed", activity.getLocalClassName());
            Adjust.onResume();
        }

        public void onActivityPaused(Activity activity) {
            Log.e("MixApplicationLi Paused", activity.getLocalClassName());
            Adjust.onPause();
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        public void onActivityStarted(Activity activity) {}

        public void onActivityStopped(Activity activity) {}

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        public void onActivityDestroyed(Activity activity) {}
    }
}
