package com.ys.sdk.baseinterface;

import android.content.Intent;

/**
 * Each method matches the same-named Activity callback, so the host should call it from that
 * callback. onActivityResult and onNewIntent take the same arguments as their Activity
 * counterparts.
 */
public interface YSMixIActivityCallback {

    /**
     * 初始化后第一个调用的生命周期
     */
    public void onCreate();

    /**
     * 对应 Activity 的 onResume() 声明周期
     */
    public void onResume();

    /**
     * 对应 Activity 的 onPause() 声明周期
     */
    public void onPause();

    /**
     * 对应 Activity 的 onStop() 声明周期
     */
    public void onStop();

    /**
     * 对应 Activity 的 onDestroy() 声明周期
     */
    public void onDestroy();

    /**
     * 对应 Activity 的 onStart() 声明周期
     */
    public void onStart();

    /**
     * 对应 Activity 的 onRestart() 声明周期
     */
    public void onRestart();

    /**
     * 对应 Activity 的 onBackPressed() 点击物理返回键时调用
     */
    public void onBackPressed();

    /**
     * 对应 Activity 的 onActivityResult() 声明周期
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 对应 Activity 的 onNewIntent() 声明周期
     */
    public void onNewIntent(Intent intent);
}
