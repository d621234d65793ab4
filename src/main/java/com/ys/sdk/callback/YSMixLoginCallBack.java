/*
 * Receives the aggregated login result or an error message.
 */
package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixLoginInfo;

public interface YSMixLoginCallBack {

    void loginSuccessed(YSMixLoginInfo result);

    void loginFailed(String errorMsg);

}
