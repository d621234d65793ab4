/*
 * Reports a plain operation's outcome as a result string, an error or a failure.
 */
package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixError;

public interface YSMixNormalCallBack {

	void onSuccess(String result);

	void onError(YSMixError error);

	void onFailed(YSMixError error);
}
