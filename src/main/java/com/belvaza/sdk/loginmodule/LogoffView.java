/*
 * Logoff screen callbacks: a success and an error per action, with a submit success carrying a
 * CancelInfo.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.model.AccountLogoffInfo;

public interface LogoffView extends BaseView {

    void showStatusError(String msg);

    void showCancelError(String msg);

    void showLogoffError(String msg);

    void showCancelSuccess();

    void showLogoffSuccess(AccountLogoffInfo.CancelInfo data);

    void showLogoffStatus(AccountLogoffInfo logoffInfo);
}
