/*
 * Reports a product list query's outcome: the product list, a failure message, or a not-supported
 * signal.
 */
package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixProductInfo;

import java.util.List;

public interface YSMixProductListQueryListener {

    void productQuerySuccess(List<YSMixProductInfo> productInfoList);

    void productQueryFailed(String msg);

    void isNonSupport();
}
