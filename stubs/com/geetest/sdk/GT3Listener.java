// Stand-in for the Geetest SDK's GT3Listener (captcha service, not available here): the events of
// one captcha run, told by GT3GeetestUtils.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onButtonClick();

    public abstract void onReceiveCaptchaCode(int code);

    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String statistics);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onDialogReady(String result);
}
