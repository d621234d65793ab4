package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;

/**
 * Presenter for binding a tourist account to a phone: checks the phone, sends an SMS code, and binds it.
 */
public interface AccountModel extends Presenter {
    // 检查手机号码是否存在
    void checkPhone(String regionNo, String phone);

    // 发送短信验证码
    void requestSmsCode(String regionNo, String phone, String codeType, GeetestVerifySuccessBean geetestVerifySuccessBean);

    // 绑定手机
    void bindPhone(String regionNo, String phone, String authCode, String password);
}
