/*
 * Holds process-wide plugin settings: an application context and an environment string set by the
 * static init and read back through a lazily created singleton.
 */
package com.belvaza.payjar;

import android.content.Context;

public class BelvaZaPluginApi {

    private static Context mContext;

    private static String mEnvironment;
    public static int BELVAZA_CHECK_TIME = 30000;

    //单例
    private static volatile BelvaZaPluginApi api;

    private BelvaZaPluginApi(){}

    public static BelvaZaPluginApi getInstance(){
        // Double-checked locking; because the field is volatile, threads that skip the lock see a
        // fully built instance.
        if (api == null){
            synchronized (BelvaZaPluginApi.class){
                if(api == null){
                    api = new BelvaZaPluginApi();
                }
            }
        }
        return api;
    }

    /**
     * init must run before getContext or getEnvironment, or both return null. Only the
     * application context is kept.
     */
    public static void init(Context context, String environment) {
        mContext = context.getApplicationContext();
        mEnvironment = environment;
    }

    public Context getContext() {
        return mContext;
    }

    public String getEnvironment() {
        return mEnvironment;
    }
}
