/*
 * Presenter contract for submitting an activation code together with the login result it belongs
 * to.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;
import com.belvaza.sdk.model.BelvaZaLoginResult;

public interface ActivationCodeModel extends Presenter {
    // 提交激活码
    void activate(String inviteCode, BelvaZaLoginResult loginResult, boolean isTouristLogin);

}
