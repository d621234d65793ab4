/*
 * Receives order info from order submission, or a failure message.
 */
package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixOrderResult;

public interface YSMixOrderInfoCallBack {

    void getOrderInfoSuccess(YSMixOrderResult.YsSDKOrderInfo orderInfo);

    void getOrderInfoFailed(String msg);
}
