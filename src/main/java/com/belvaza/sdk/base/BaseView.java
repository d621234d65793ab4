/*
 * Contract a presenter uses to drive its screen: a loading indicator with optional text, error and
 * toast messages, and the host Activity.
 */
package com.belvaza.sdk.base;

import android.app.Activity;

public interface BaseView {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 显示加载框带文字
     */
    void showLoadingText(String text);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示异常信息
     */
    void showError(String msg);

    /**
     * toast提示
     */
     void showToast(String msg);

    /**
     * 获取当前Activity
     */
    Activity getActivity();
}
