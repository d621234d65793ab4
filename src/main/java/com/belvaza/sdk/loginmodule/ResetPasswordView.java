package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.model.NormalResult;

/**
 * View for resetting a password; onLoginSuccess also reports tourist status.
 */
public interface ResetPasswordView extends BaseView {
    void onSuccess();

    void onFailure(String errMsg);

    void onLoginSuccess(boolean isTouristLogin);

    // 重置密码返回信息
    void onResetPasswordResult(NormalResult phoneResetPassword);
}
