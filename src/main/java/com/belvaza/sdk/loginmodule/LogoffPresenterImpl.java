/*
 * Sends the three account logoff requests and routes each response to a LogoffView. submitLogoff
 * and cancel use post, queryLogoffStatus uses get, and all three parse the body as
 * AccountLogoffInfo. An errorCode of "0" counts as success. Other codes are turned into text by
 * SdkUtils.getServerResponseMessage, and transport errors pass the response or content text
 * straight to that action's error method.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.model.AccountLogoffInfo;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;

/**
 * Each request shows loading first and hides it in onFinish. Results go to the matching LogoffView
 * method while a view is attached.
 */
public class LogoffPresenterImpl implements LogoffPresenter {

    /**
     * Set by attachView and cleared by detachView; each callback checks it for null.
     */
    private LogoffView view;


    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException when the view is not a LogoffView.
        view = (LogoffView) baseView;
    }

    @Override
    public void detachView() {
        // Callbacks that arrive after this skip the view.
        view = null;

    }

    @Override
    public void submitLogoff() {
        // A view must be attached before this call, since showLoading runs on it with no null
        // check.
        view.showLoading();

        HttpRequestUtil.post(ApiEndpoints.logoffSubmitUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                BelvazaLogger.debug("logoff", "responseBody:" + responseText);

                AccountLogoffInfo logoffInfo = GsonUtils.GsonToBean(responseText, AccountLogoffInfo.class);
                // errorCode is compared as a string, so only the exact text "0" counts as success.
                if (logoffInfo.getErrorCode().equals("0")) {
                    // Passes only the data part, a CancelInfo.
                    if (view != null) view.showLogoffSuccess(logoffInfo.getData());
                } else {
                    if (view != null) view.showLogoffError(SdkUtils.getServerResponseMessage(logoffInfo.getErrorCode(), logoffInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String responseString, String message) {
                // Uses the response text; the message argument is ignored.
                if (view != null) view.showLogoffError(responseString);
            }

            @Override
            public void onFailure(String content, IOException error) {
                if (view != null) view.showLogoffError(content);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void cancel() {
        // Same precondition: a view must already be attached.
        view.showLoading();

        HttpRequestUtil.post(ApiEndpoints.logoffCancelUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                BelvazaLogger.debug("cancel logoff", "responseBody:" + responseText);

                AccountLogoffInfo logoffInfo = GsonUtils.GsonToBean(responseText, AccountLogoffInfo.class);
                if (logoffInfo.getErrorCode().equals("0")) {
                    // Cancel success carries no data.
                    if (view != null) view.showCancelSuccess();
                } else {
                    if (view != null) view.showCancelError(SdkUtils.getServerResponseMessage(logoffInfo.getErrorCode(), logoffInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String responseString, String message) {
                if (view != null) view.showCancelError(responseString);
            }

            @Override
            public void onFailure(String content, IOException error) {
                if (view != null) view.showCancelError(content);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }

    @Override
    public void queryLogoffStatus() {
        // Same precondition: a view must already be attached.
        view.showLoading();

        HttpRequestUtil.get(ApiEndpoints.logoffLatestUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                BelvazaLogger.debug("query logoff", "responseBody:" + responseText);

                AccountLogoffInfo logoffInfo = GsonUtils.GsonToBean(responseText, AccountLogoffInfo.class);
                if (logoffInfo.getErrorCode().equals("0")) {
                    // Unlike submitLogoff, the whole AccountLogoffInfo goes to the view, not just
                    // getData().
                    if (view != null) view.showLogoffStatus(logoffInfo);
                } else {
                    if (view != null) view.showStatusError(SdkUtils.getServerResponseMessage(logoffInfo.getErrorCode(), logoffInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String responseString, String message) {
                if (view != null) view.showStatusError(responseString);
            }

            @Override
            public void onFailure(String content, IOException error) {
                if (view != null) view.showStatusError(content);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }
}
