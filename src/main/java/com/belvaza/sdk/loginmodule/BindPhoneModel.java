/*
 * Presenter contract for phone binding: requesting an SMS code with optional captcha data, binding
 * a phone with a code and password, and changing the bound phone.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;

public interface BindPhoneModel extends Presenter {
    // 发送短信验证码
    void requestSmsCode(String regionNo, String phone, String codeType, GeetestVerifySuccessBean geetestVerifySuccessBean);

    // 绑定手机
    void bindPhone(String regionNo, String phone, String smsCode, String pwd);

    //　更换绑定手机
    void changeBindPhone(String regionNo, String phone, String smsCode);
}
