/*
 * Runs a captcha check with the Geetest GT3 library for the host Activity. On its first call,
 * startVerify builds one GT3ConfigBean and one BelvaZaCallBack, and later calls reuse them;
 * initGeetest then fetches init data from the server. That data is reshaped into JSON, stored in
 * apiJson, and starts the custom flow. The GT3Listener then hands apiJson to the library on button
 * click, parses the dialog result into verifyResult and reports to the current GeetestListener.
 * These steps share their fields, so the listener set by the latest startVerify gets each result;
 * destroy releases the library object.
 */
package com.belvaza.sdk.geetest;

import android.app.Activity;
import android.util.Log;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.belvaza.sdk.callback.BelvaZaCallBack;
import com.belvaza.sdk.config.ApiEndpoints;
import com.belvaza.sdk.model.GeetestInitResult;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.HttpRequestUtil;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ToastUtils;
import com.belvaza.sdk.tools.BelvazaLogger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestManager {
    static final String TAG = "GeetestUtils";
    private GeetestManager instance;
    private GT3GeetestUtils geetestUtils;
    private GT3ConfigBean geetestConfig;
    private BelvaZaCallBack callback;
    private String apiJson;
    private GeetestListener listener;
    /**
     * Taken from the init response and copied into each GeetestVerifySuccessBean; startVerify
     * resets it to empty.
     */
    private String geetestUserId="";
    /**
     * Does nothing once destroy has cleared geetestUtils.
     */
    public void refreshDialogLayout() {
        if (geetestUtils != null) {
            geetestUtils.changeDialogLayout();
        }
    }

    /**
     * Filled by onDialogResult and handed to the listener in onSuccess; null until a dialog result
     * parses.
     */
    private GeetestVerifySuccessBean verifyResult;
    /**
     * Text later passed to GeetestListener.onFailed, set by a server error in initGeetest or by a
     * bad dialog result and cleared after each onFailed; startVerify does not reset it, and it is
     * null before anything sets it.
     */
    private String errorMessage;

    private GeetestManager() {

    }

    /**
     * Starts one verification for geetestListener; the first call builds the configuration, and
     * later calls only re-init the library with it and fetch fresh init data.
     */
    public void startVerify(GeetestListener geetestListener) {
        // Clears per-run state so an earlier run's init JSON, user id or result is not reused.
        apiJson = "";
        geetestUserId = "";
        BelvazaLogger.debug(TAG, "customVerify");
        this.listener = geetestListener;
        verifyResult=null;
        // On repeat calls the config, its listener and callback already exist and read the fields
        // when they run, so only the library init and the server fetch are redone.
        if(null!=geetestConfig){
            geetestUtils.init(geetestConfig);
            initGeetest(callback);
            return;
        }
        geetestConfig = new GT3ConfigBean();
        //配置验证模式，1:悬浮，2：一点通
        geetestConfig.setPattern(1);
        //是否可以点击Gt3DialogLayout意外的区域关闭验证码
        geetestConfig.setCanceledOnTouchOutside(false);
        //设置web界面默认语言国际化
        geetestConfig.setLang("zh-tw");
        //设置加载超时时间，单位毫秒
        geetestConfig.setTimeout(10000);
        //设置webview加载超时
        geetestConfig.setWebviewTimeout(10000);
        geetestConfig.setListener(new GT3Listener() {
            @Override
            public void onButtonClick() {
                try {
                    // apiJson holds the reshaped init data from initGeetest; if it is not valid
                    // JSON, the exception is only printed and getGeetest still runs.
                    geetestConfig.setApi1Json(new JSONObject(apiJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                geetestUtils.getGeetest();
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
            }

            @Override
            public void onDialogResult(String result) {
                // 返回的是验证结果的JSON字串
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when any of the three keys is missing, which takes the
                    // catch path.
                    verifyResult = new GeetestVerifySuccessBean(
                            jsonObject.getString("geetest_challenge"),
                            jsonObject.getString("geetest_validate"),
                            jsonObject.getString("geetest_seccode"),geetestUserId
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Kept so onFailed can forward it to the listener.
                    errorMessage = "數據异常，請重試";
                    geetestUtils.showFailedDialog();
                    return;
                }
                geetestUtils.showSuccessDialog();
            }

            @Override
            public void onStatistics(String statistics) {
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onStatistics-->" + statistics);
            }

            @Override
            public void onClosed(int num) {
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onClosed-->" + num);
                listener.onClosed(num);
            }

            @Override
            public void onSuccess(String result) {
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onSuccess-->" + result);
                // Passes the bean stored by onDialogResult.
                listener.onVerifySuccess(verifyResult);
            }

            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onFailed-->" + errorBean.toString());
                listener.onFailed(errorMessage);
                // Cleared so a later failure does not repeat this message.
                errorMessage = "";
            }

            @Override
            public void onDialogReady(String result) {
                BelvazaLogger.debug(TAG, "GT3BaseListener-->onDialogReady-->" + result);
            }
        });
        geetestUtils.init(geetestConfig);
        // On success it stores the init JSON and starts the custom flow; on failure it only shows
        // a toast, and the GeetestListener is not told.
        callback = new BelvaZaCallBack() {
            @Override
            public void onSuccess(int code, String result) {
                apiJson = result;
                geetestUtils.startCustomFlow();
            }

            @Override
            public void onFailed(int code, String result) {
                ToastUtils.showToast(result);
            }
        };
        initGeetest(callback);

    }

    /**
     * Creates geetestUtils, which the other methods call into.
     */
    public GeetestManager(Activity activity) {
        geetestUtils = new GT3GeetestUtils(activity);
    }

    /**
     * Fetches init data with a GET to geetestInitUrl and reports through callback: reshaped JSON
     * with code 0, or a message with -1.
     */
    private void initGeetest(BelvaZaCallBack callback) {
        HttpRequestUtil.get(ApiEndpoints.geetestInitUrl, null, new HttpRequestUtil.HttpCallback() {

            @Override
            public void onSuccess(String responseText) throws Exception {
                BelvazaLogger.debug(TAG, "极验初始化返回=" + responseText);
                GeetestInitResult initResult = GsonUtils.GsonToBean(responseText, GeetestInitResult.class);
                // errorCode 0 is success; any other code becomes errorMessage via
                // getServerResponseMessage.
                if(initResult.getErrorCode()==0){
                    // Offline data skips the captcha: the listener gets onVerifySkipped and
                    // callback is not called.
                    if(initResult.getData().isOffline()){
                        Log.d("belvaza","跳过验证");
                        listener.onVerifySkipped();
                    }else{
                        geetestUserId = initResult.getData().getGeetestUserId();
                        String dataJson =GsonUtils.toJson(initResult.getData());
                        String oldValue,newValue;
                        oldValue=initResult.getData().getSuccess();
                        // success is rewritten from text to a flag: "true" becomes "1", any other
                        // value "0".
                        if(oldValue.equals("true")){
                            newValue="1";
                        }else {
                            newValue="0";
                        }
                        oldValue="\"success\":\""+oldValue+"\"";
                        newValue="\"success\":\""+newValue+"\"";
                        // Example: {"captchaId":"abc","success":"true"} becomes
                        // {"gt":"abc","success":"1"}. Both replaces act on raw text, so captchaId
                        // is renamed wherever it appears, and the success swap applies only where
                        // the field is written exactly as "success":"value".
                        dataJson=dataJson.replace("captchaId","gt").replace(oldValue,newValue);
                        BelvazaLogger.debug(TAG, "传参=" + dataJson);
                        callback.onSuccess(0, dataJson);
                    }
                }else{
                    errorMessage=SdkUtils.getServerResponseMessage(""+initResult.getErrorCode(),initResult.getErrorMsg());
                    callback.onFailed(-1,errorMessage);

                }
            }

            @Override
            public void onError(String responseString, String message) {
                BelvazaLogger.debug(TAG, "极验初始化链接失败返回  requestFailure:" + responseString);
                // Passes the response text on; the message argument is not used.
                callback.onFailed(-1, responseString);
            }

            @Override
            public void onFailure(String content, IOException error) {
                BelvazaLogger.debug(TAG, "极验初始化失败返回  requestFailure:" + content);
                callback.onFailed(-1, content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Releases the library object once; later calls find it null and do nothing.
     */
    public void destroy() {
        if (null != geetestUtils) {
            BelvazaLogger.debug(TAG, "销毁gt3GeetestUtils");
            geetestUtils.destory();
            geetestUtils = null;

        }
    }

}
