/*
 * Declares the application's base-context attach, creation and configuration-change callbacks,
 * which a listener receives as YSMixApplication forwards them.
 */
package com.ys.sdk.baseinterface;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives YSMixApplication's callbacks; built through its no-argument constructor.
 */
public interface YSMixIApplicationListener {

    void onProxyAttachBaseContext(Context context);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);
}
