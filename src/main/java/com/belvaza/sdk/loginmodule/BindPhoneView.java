/*
 * Callbacks through which the phone-binding presenter reports SMS sending, bind results and
 * phone-change results to the screen.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;

public interface BindPhoneView extends BaseView {
    // 短信成功已发送
    void onSmsSent();

    // 绑定手机失败
    void onBindPhoneFailed(String message);

    // 绑定手机成功
    void onBindPhoneSuccess();

    // 更换绑定手机成功
    void onChangeBindPhoneSuccess();

    // 更换绑定手机失败
    void onChangeBindPhoneFailed(String msg);
}
