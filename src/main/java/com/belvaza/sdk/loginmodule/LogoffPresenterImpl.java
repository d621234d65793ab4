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
 * method.
 */
public class LogoffPresenterImpl implements LogoffPresenter {

    private LogoffView view;


    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException unless the view implements LogoffView.
        view = (LogoffView) baseView;
    }

    @Override
    public void detachView() {
        // Callbacks use view without checking it, so detach only after pending requests finish.
        view = null;

    }

    @Override
    public void submitLogoff() {
        // Requires an attached view.
        view.showLoading();

        HttpRequestUtil.post2(ApiEndpoints.logoffSubmitUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                BelvazaLogger.debug("logoff", "responseBody:" + responseText);

                AccountLogoffInfo logoffInfo = GsonUtils.GsonToBean(responseText, AccountLogoffInfo.class);
                // errorCode is a string here and is compared with "0". Other codes map to a server
                // message.
                if (logoffInfo.getErrorCode().equals("0")) {
                    view.showLogoffSuccess(logoffInfo.getData());
                } else {
                    view.showLogoffError(SdkUtils.getServerResponseMessage(logoffInfo.getErrorCode(), logoffInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String responseString, String message) {
                // Transport errors pass the raw response text to the view.
                view.showLogoffError(responseString);
            }

            @Override
            public void onFailure3(String content, IOException error) {
                view.showLogoffError(content);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void cancel() {
        view.showLoading();

        // Same flow as submitLogoff, posting to logoffCancelUrl with no parameters.
        HttpRequestUtil.post2(ApiEndpoints.logoffCancelUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                BelvazaLogger.debug("cancel logoff", "responseBody:" + responseText);

                AccountLogoffInfo logoffInfo = GsonUtils.GsonToBean(responseText, AccountLogoffInfo.class);
                if (logoffInfo.getErrorCode().equals("0")) {
                    view.showCancelSuccess();
                } else {
                    view.showCancelError(SdkUtils.getServerResponseMessage(logoffInfo.getErrorCode(), logoffInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String responseString, String message) {
                view.showCancelError(responseString);
            }

            @Override
            public void onFailure3(String content, IOException error) {
                view.showCancelError(content);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void queryLogoffStatus() {
        view.showLoading();

        // On success the whole AccountLogoffInfo goes to the view, not just its data.
        HttpRequestUtil.get(ApiEndpoints.logoffLatestUrl, null, new HttpRequestUtil.HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                BelvazaLogger.debug("query logoff", "responseBody:" + responseText);

                AccountLogoffInfo logoffInfo = GsonUtils.GsonToBean(responseText, AccountLogoffInfo.class);
                if (logoffInfo.getErrorCode().equals("0")) {
                    view.showLogoffStatus(logoffInfo);
                } else {
                    view.showStatusError(SdkUtils.getServerResponseMessage(logoffInfo.getErrorCode(), logoffInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String responseString, String message) {
                view.showStatusError(responseString);
            }

            @Override
            public void onFailure3(String content, IOException error) {
                view.showStatusError(content);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }
}
