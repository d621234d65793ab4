package com.ys.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ys.sdk.utils.Logger;

/**
 * Reads the application's manifest meta-data, where the plugin class of each plugin type is named
 * under "YS_MIX_PLUGIN_" + type (1 user, 2 pay, 3 push, 4 share, 5 analytics, 6 download).
 */
public class ManifestHelper {
    private static final String PLUGIN_KEY_PREFIX = "YS_MIX_PLUGIN_";

    private static ManifestHelper instance;

    private Bundle metaData;

    private ManifestHelper() {
    }

    public static ManifestHelper getInstance() {
        if (instance == null) {
            instance = new ManifestHelper();
        }
        return instance;
    }

    /**
     * Loads the <application> meta-data; an application without any gives an empty bundle.
     */
    public void loadMetaData(Context context) {
        metaData = new Bundle();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                metaData = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Bundle getMetaData(Context context) {
        if (metaData == null) {
            loadMetaData(context);
        }
        return metaData;
    }

    /**
     * Builds the plugin named for the type with its (Activity) constructor, given the activity
     * passed to YSMixSDK.init. Returns null when no plugin is named or it cannot be built.
     */
    public Object getPlugin(int type) {
        Activity activity = YSMixSDK.getInstance().getContext();
        String className = getMetaData(activity).getString(PLUGIN_KEY_PREFIX + type);
        if (AssetConfigReader.isEmpty(className)) {
            Logger.logWithTag("ManifestHelper", "no plugin of type " + type);
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
