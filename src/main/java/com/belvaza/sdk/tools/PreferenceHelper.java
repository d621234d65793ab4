package com.belvaza.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvaza.sdk.BelvazaApi;

/**
 * <p>
 * 描述：对SharedPreferences封装
 */
public class PreferenceHelper {

    private SharedPreferences prefs;

    private static PreferenceHelper instance;

    /**
     * Reads BelvazaApi's context, so the instance can only be created once that context is set.
     */
    private PreferenceHelper(){
        this.prefs = BelvazaApi.getInstance().getContext().getSharedPreferences("belvaza_preference",
                Context.MODE_PRIVATE);
    }


    public static PreferenceHelper getInstance(){
        if(instance == null){
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * 保存boolean
     *
     * @param key
     * @param val
     */
    public void putBoolean(String key, boolean val){
        // apply() writes to disk asynchronously; reads see the new value at once.
        prefs.edit().putBoolean(key, val).apply();
    }

    public String getString(String key){
        // Missing keys read as "".
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 获取boolean
     *
     * @param key
     * @param defVal
     * @return
     */
    public boolean getBoolean(String key, boolean defVal){
        return prefs.getBoolean(key, defVal);
    }


}
