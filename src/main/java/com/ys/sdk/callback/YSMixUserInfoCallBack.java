/*
 * Delivers user details as a Bundle, or a failure error.
 */
package com.ys.sdk.callback;

import android.os.Bundle;

import com.ys.sdk.bean.YSMixError;

public interface YSMixUserInfoCallBack {

	void onSuccess(Bundle userInfo);

	void onFailed(YSMixError error);
}
