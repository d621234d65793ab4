package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;

/**
 * Presenter for account recovery: checks the phone, sends an SMS code, and resets the password.
 */
public interface AccountModel extends Presenter {
    // 检查手机号码是否存在
    void checkPhone(String regionNo, String phone);

    // 发送短信验证码
    void requestSmsCode(String regionNo, String phone, String codeType, GeetestVerifySuccessBean geetestVerifySuccessBean);

    // 重置密码
    void resetPassword(String regionNo, String phone, String password, String smsCode);
}
