package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.model.NormalResult;

/**
 * View for binding a tourist account to a phone; onPhoneChecked tells whether the phone is registered.
 */
public interface TouristBindView extends BaseView {
    void onSmsSent();

    void onFailure(String errMsg);

    void onPhoneChecked(boolean registered);

    // 绑定手机返回信息
    void onBindPhoneResult(NormalResult result);
}
