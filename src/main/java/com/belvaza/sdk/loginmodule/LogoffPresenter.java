/*
 * Logoff actions: submit an application, query its latest status, or cancel it.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;

public interface LogoffPresenter extends Presenter {
    /**
     *提交注销申请
     */
    void submitLogoff();

    /**
     * 查询注销申请状态
     */
    void queryLogoffStatus();
    /**
     * 取消注销申请
     */
    void cancel();


}
