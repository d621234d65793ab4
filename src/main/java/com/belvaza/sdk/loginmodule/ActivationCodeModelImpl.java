/*
 * Sends an activation code to the invite-code bind endpoint with the token taken from an earlier
 * login result, and reports progress and the outcome to an attached ActivationCodeView. attachView
 * casts and stores the view, activate fills the reused params map and posts, and detachView clears
 * the reference. HttpRequestUtil error callbacks become toasts and transport failures become
 * loading text, while onFinish hides the loading shown before the request.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ActivationCodeModelImpl implements ActivationCodeModel {

    private ActivationCodeView view;
    /**
     * Reused for every activate call; it is cleared first so no earlier key is sent again.
     */
    private Map<String, Object> params = new HashMap<>();

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void activate(String inviteCode, BelvaZaLoginResult loginResult, boolean isTouristLogin) {
        params.clear();
        params.put("inviteCodeVal", inviteCode);
        // loginResult and its data must be non-null, because the token is read from them before
        // the request is built.
        params.put("token", loginResult.getData().getToken());

        view.showLoading();
        HttpRequestUtil.post(ApiEndpoints.inviteCodeBindUrl, params, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onError(String msg, String code) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug("bindActivationCode", "responseBody:" + result);

                NormalResult register = GsonUtils.GsonToBean(result, NormalResult.class);
                // Both success and failure reach the view unfiltered, unlike
                // LoginModelImpl.bindInviteCode, which completes the login itself.
                view.onActivationCodeBound(register);
            }

            @Override
            public void onFailure(String errMsg, IOException e) {
                // An IOException from the transport is shown as loading text rather than as a
                // toast.
                view.showLoadingText(errMsg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void attachView(BaseView baseView) {
        view = (ActivationCodeView) baseView;
    }
}
