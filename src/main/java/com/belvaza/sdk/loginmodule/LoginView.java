package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.model.BelvaZaLoginResult;

/**
 * Login screen contract, adding status, result, error and prompt display to BaseView.
 */
public interface LoginView extends BaseView {
    void showLoginStatus(boolean check,int type);

    void showLoginError(String msg);

    void showLoginResult(BelvaZaLoginResult result,boolean visitor);

    void showLoginPrompt();

    void showLoginSuccess(BelvaZaLoginResult result);


}
