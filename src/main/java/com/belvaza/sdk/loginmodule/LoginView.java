package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.model.BelvaZaLoginResult;

/**
 * Login screen contract, adding phone check, invite-code step, password reset, SMS sent and login
 * success to BaseView.
 */
public interface LoginView extends BaseView {
    void onPhoneChecked(boolean registered,int codeType);

    void onPasswordReset(String msg);

    void showInviteCodeStep(BelvaZaLoginResult result,boolean touristLogin);

    void onSmsSent();

    void showLoginSuccess(BelvaZaLoginResult result);


}
