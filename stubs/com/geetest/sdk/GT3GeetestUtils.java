// Stand-in for the Geetest SDK's GT3GeetestUtils (captcha service, not available here). No
// dialog is shown; the captcha is solved at once, as by a user. The run, in the order the Geetest
// custom flow has it:
//   startCustomFlow()   -> listener.onButtonClick() (the app sets the api1 JSON, calls getGeetest)
//   getGeetest()        -> later, on the main thread, listener.onDialogResult(result), where result
//                          is {"geetest_challenge": <api1 challenge>, "geetest_validate": <MD5 hex of
//                          the challenge>, "geetest_seccode": <validate>}; with no
//                          challenge in the api1 JSON, listener.onFailed instead
//   showSuccessDialog() -> listener.onSuccess(result)
//   showFailedDialog()  -> listener.onFailed(GT3ErrorBean)
// destory() ends the run; a result still due is then dropped.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GT3GeetestUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    private String result;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        config.listener.onButtonClick();
    }

    public void getGeetest() {
        final GT3ConfigBean run = config;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config != run) {
                    return;
                }
                String challenge = run.api1Json == null ? "" : run.api1Json.optString("challenge");
                if (challenge.isEmpty()) {
                    run.listener.onFailed(new GT3ErrorBean("api1", "no challenge in the api1 JSON"));
                    return;
                }
                String validate = md5(challenge);
                try {
                    result = new JSONObject().put("geetest_challenge", challenge)
                            .put("geetest_validate", validate)
                            .put("geetest_seccode", validate).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                run.listener.onDialogResult(result);
            }
        });
    }

    public void showSuccessDialog() {
        config.listener.onSuccess(result);
    }

    public void showFailedDialog() {
        config.listener.onFailed(new GT3ErrorBean("result", "verification result rejected"));
    }

    public void changeDialogLayout() {
    }

    public void destory() {
        config = null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
