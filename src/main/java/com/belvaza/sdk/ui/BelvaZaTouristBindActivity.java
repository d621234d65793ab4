/*
 * Lets a guest user bind a phone number and password, then reports the guest login to the SDK
 * login callback as successful. The guest login result arrives in the intent extras. onCreate
 * builds the views, sizes the window and wires the listeners, and onResume fills the area chooser
 * once. Sending a code runs checkPhone, then on an unregistered answer a Geetest verification,
 * then requestSmsCode; confirming calls bindPhone, whose result ends the screen. The cancelOnExit
 * flag decides whether onDestroy reports a cancelled login, so the login, switch and bind-success
 * paths clear it before finish.
 */
package com.belvaza.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaza.payjar.tools.BelvaZaPluginUtils;
import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.geetest.GeetestListener;
import com.belvaza.sdk.geetest.GeetestManager;
import com.belvaza.sdk.loginmodule.AccountModel;
import com.belvaza.sdk.loginmodule.AccountModelImpl;
import com.belvaza.sdk.loginmodule.TouristBindView;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.ChineseFilterWatcher;
import com.belvaza.sdk.tools.LoadingDialog;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ToastUtils;
import com.belvaza.sdk.tools.BelvazaLogger;
import com.belvaza.sdk.view.CountDownButton;
import com.belvaza.sdk.view.EditTextRelateButton;
import com.belvaza.sdk.view.BelvaZaListView;

/**
 * 游客绑定手机，然后登录成功
 */
public class BelvaZaTouristBindActivity extends Activity implements TouristBindView, View.OnClickListener {
    /**
     * The bind form, protocol page and area list share one window; onClick moves between them by
     * showing one and hiding the others.
     */
    private LinearLayout bindDetailLayout, changeLayout, loginLayout, protocolLayout, areaLayout;
    private Button bindButton, protocolButton;
    private EditTextRelateButton confirmButton;
    private ImageView backImage, secondBackImage;
    private EditText phoneInput, codeInput, passwordInput;
    private CountDownButton smsButton;
    private CheckBox checkBox;
    private TextView protocolText, pwdTipText, areaText;
    private WebView protocolWebView;
    /**
     * Guest login result read from the "BUNDLE_BIND" extra; it stays null when the intent has no
     * extras, and loginSuccessed receives it on both the login path and the bind path.
     */
    private BelvaZaLoginResult loginResult;
    private AccountModel presenter;
    private GeetestManager verifier;
    private BelvaZaListView areaList;
    private LoadingDialog loadingDialog;
    private AreaAdapter areaAdapter;
    /**
     * Parallel arrays loaded from resources: index i of areaNames is shown to the user and index i
     * of areaCodes is sent with phone requests, so both must have the same order and length.
     */
    private String[] areaNames, areaCodes;
    /**
     * Selected area code; it starts as the first entry and is changed only by a click on an area
     * row.
     */
    private String areaCode;
    private boolean cancelOnExit = true;// 退出时是否回调取消本次登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvaza_tourist_bind_detail_layout);
        adjustWindowWidth();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        smsButton.cancelCountDown();
        verifier.destroy();
        // The flag is still true when the user leaves without logging in, switching screens or
        // binding, so the host gets loginFailed with the cancel text.
        if (cancelOnExit)
            BelvazaApi.getInstance().getLoginCallBack().loginFailed(SdkUtils.getResourceString(R.string.cancelLoginTip));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check makes this setup run once per activity instance, so coming back from
        // another screen keeps the chosen area instead of resetting it to the first entry.
        if (null == areaAdapter) {
            areaNames = SdkUtils.getStringArray(R.array.belvazaAreaArray);
            areaCodes = SdkUtils.getStringArray(R.array.belvazaAreaArrayCode);
            areaCode = areaCodes[0];
            areaText.setText(areaNames[0]);
            areaAdapter = new AreaAdapter(this, areaNames);
            areaList.setAdapter(areaAdapter);
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click takes the code at the same index as the name, updates the label
                    // and returns from the area list to the bind form.
                    Log.e(areaNames[position], areaCodes[position]);
                    areaCode = areaCodes[position];
                    areaText.setText(areaNames[position]);
                    areaLayout.setVisibility(View.GONE);
                    bindDetailLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void setListeners() {
        bindButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        secondBackImage.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        areaText.setOnClickListener(this);

        // The tip shows whenever the filtered text is shorter than 6 or longer than 16 characters;
        // for example 5 characters show it and 6 hide it. The confirm click repeats the same range
        // check.
        passwordInput.addTextChangedListener(new ChineseFilterWatcher(passwordInput) {
            @Override
            public void onTextFiltered(Editable s) {
                if (s.length() < 6 || s.length() > 16) {
                    pwdTipText.setVisibility(View.VISIBLE);
                } else
                    pwdTipText.setVisibility(View.GONE);
            }
        });
        // Here only checkbox changes call refreshConfirmButton; typing in the three inputs does
        // not call it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshConfirmButton();
            }
        });

    }

    /**
     * Enables the confirm button only when phone, code and password are all non-empty and the
     * protocol box is checked; any missing item disables it and returns early.
     */
    private void refreshConfirmButton() {
        if (TextUtils.isEmpty(phoneInput.getText()) || TextUtils.isEmpty(codeInput.getText()) || TextUtils.isEmpty(passwordInput.getText()) ||
                !checkBox.isChecked()) {
            confirmButton.setEnabled(false);
            return;
        }
        confirmButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // This test stands apart from the chain below, so a click on imgBack hides the bind form
        // and then matches none of the later branches.
        if (v.getId() == R.id.imgBack) {
            bindDetailLayout.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.imgBack2) {
            bindDetailLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btnBind) {
            bindDetailLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.layLogin) {
            // Clearing the flag before finish keeps onDestroy from reporting a cancel after the
            // success callback has already been sent.
            cancelOnExit = false;
            BelvazaApi.getInstance().loginSuccessed(this, loginResult);
            finish();
        } else if (v.getId() == R.id.layChange) {
            // Switching to LoginActivity also clears the flag, because the login goes on in that
            // screen instead of being cancelled.
            startActivity(new Intent(this, LoginActivity.class));
            cancelOnExit = false;
            finish();
        } else if (v.getId() == R.id.btnComfirm) {
            // A password outside 6 to 16 characters stops here with a toast; for example 17
            // characters never reach bindPhone.
            int length = passwordInput.getText().length();
            if (length < 6 || length > 16) {
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.pwdErrorTxt));
                return;
            }
            presenter.bindPhone(areaCode, phoneInput.getText().toString(), codeInput.getText().toString(), passwordInput.getText().toString());
        } else if (v.getId() == R.id.btnSMS) {
            // Checks run in order: empty phone first, then the number is validated against the
            // selected area code, then checkPhone. Its answer arrives in onPhoneChecked.
            if (TextUtils.isEmpty(phoneInput.getText().toString()))
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error2));
            else if (!SdkUtils.isValueSet(areaCode, phoneInput.getText().toString())) {
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error));
            } else
                presenter.checkPhone(areaCode, phoneInput.getText().toString());
        } else if (v.getId() == R.id.tvProtocol) {
            protocolLayout.setVisibility(View.VISIBLE);
            bindDetailLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btnProtocol) {
            protocolLayout.setVisibility(View.GONE);
            bindDetailLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tvArea) {
            // Opening the area chooser hides both the form and the protocol page, so only the list
            // is visible.
            areaLayout.setVisibility(View.VISIBLE);
            protocolLayout.setVisibility(View.GONE);
            bindDetailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The verification dialog is laid out again first, then this window's width is recomputed
        // from the current display in either orientation.
        verifier.refreshDialogLayout();
        BelvazaLogger.info("onConfigurationChanged");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                adjustWindowWidth();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                adjustWindowWidth();
                break;
        }
    }

    private void initViews() {
        bindDetailLayout = (LinearLayout) findViewById(R.id.layBindDetail);
        changeLayout = (LinearLayout) findViewById(R.id.layChange);
        loginLayout = (LinearLayout) findViewById(R.id.layLogin);
        protocolLayout = (LinearLayout) findViewById(R.id.layProtocol);
        areaLayout = (LinearLayout) findViewById(R.id.layAreaChoose);
        bindButton = (Button) findViewById(R.id.btnBind);
        smsButton = (CountDownButton) findViewById(R.id.btnSMS);
        confirmButton = (EditTextRelateButton) findViewById(R.id.btnComfirm);
        protocolButton = (Button) findViewById(R.id.btnProtocol);
        backImage = (ImageView) findViewById(R.id.imgBack);
        secondBackImage = (ImageView) findViewById(R.id.imgBack2);
        checkBox = (CheckBox) findViewById(R.id.btnCheck);
        pwdTipText = (TextView) findViewById(R.id.tvPwdTip);
        protocolText = (TextView) findViewById(R.id.tvProtocol);
        areaText = (TextView) findViewById(R.id.tvArea);
        protocolWebView = (WebView) findViewById(R.id.webView);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        codeInput = (EditText) findViewById(R.id.etCode);
        passwordInput = (EditText) findViewById(R.id.etPwd);
        areaList = (BelvaZaListView) findViewById(R.id.listView);

        // The bind form starts hidden and is first shown by btnBind.
        bindDetailLayout.setVisibility(View.GONE);
        confirmButton.addRelatedView(phoneInput).addRelatedView(codeInput).addRelatedView(passwordInput).addRelatedView(checkBox);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            loginResult = (BelvaZaLoginResult) bundle.getParcelable("BUNDLE_BIND");
        }
        // The presenter is attached before any listener is set, so clicks can call checkPhone,
        // bindPhone and requestSmsCode; its answers come back through the view methods below.
        presenter = new AccountModelImpl();
        presenter.attachView(this);
        // The protocol URL resource is a format string that takes the plugin's app id as its
        // argument.
        String url = String.format(getResources().getString(R.string.protocol_url), BelvaZaPluginUtils.getAppId());
        protocolWebView.loadUrl(url);

        // onDestroy and onConfigurationChanged call verifier without a null check, so it must be
        // created here during onCreate.
        verifier = new GeetestManager(this);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 窗口宽度设为屏幕短边的80%
     */
    private void adjustWindowWidth() {
        DisplayMetrics d = new DisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        getWindowManager().getDefaultDisplay().getMetrics(d);

        int screenWidth = d.widthPixels;
        int screenHeight = d.heightPixels;

        // The shorter side is used so the width fits in either orientation; for example a 1080 by
        // 1920 display gives 1080 * 0.8 = 864 pixels.
        int windowWidth = screenWidth > screenHeight ? screenHeight : screenWidth;

        p.width = (int) (windowWidth * 0.8);
        getWindow().setAttributes(p);
    }

    @Override
    public void onBindPhoneResult(NormalResult result) {
        // A successful bind completes the binding, so the user is logged in with the
        // guest result received at start.
        cancelOnExit = false;
        BelvazaApi.getInstance().loginSuccessed(this, loginResult);
        finish();
    }

    @Override
    public void hideLoading() {
        // hideLoading and showToast both dismiss the loading dialog, so a message from the model
        // also ends any visible spinner.
        loadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showToast(String error) {
        loadingDialog.dismiss();
        ToastUtils.showToast(error);
    }

    @Override
    public void showLoading() {
        loadingDialog.show("");
    }

    @Override
    public void onPhoneChecked(boolean registered) {
        // A registered number stops the flow with a toast. An unregistered one goes on to
        // verification with the number read again from the field when the answer arrives, not with
        // the value that was checked.
        if (registered) {
            ToastUtils.showToast(SdkUtils.getResourceString(R.string.phoneRegistedTxt));
        } else {
            String phone = phoneInput.getText().toString();
            verifyThenSendCode(phone);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoadingText(String text) {
        // The text is shown as a toast after the dialog is dismissed, not inside the dialog.
        loadingDialog.dismiss();
        ToastUtils.showToast(text);
    }

    @Override
    public void onSmsSent() {
        ToastUtils.showToast(SdkUtils.getResourceString(R.string.phoneCodeSendTxt));
        // Cancelling first restarts the countdown from the beginning when a code is sent again
        // while one is still running.
        smsButton.cancelCountDown();
        smsButton.startCountDown();
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showToast(error);
    }

    private void verifyThenSendCode(final String phone) {
        // A passed or a skipped verification requests a "bind" code for the captured phone and the
        // current areaCode, the skipped case with a null bean. An error shows a toast, and closing
        // or failing the verification does nothing.
        verifier.startVerify(new GeetestListener() {
            @Override
            public void onVerifySuccess(GeetestVerifySuccessBean verifySuccessBean) {
                presenter.requestSmsCode(areaCode, phone, "bind", verifySuccessBean);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onVerifySkipped() {
                presenter.requestSmsCode(areaCode, phone, "bind", null);
            }

            @Override
            public void onClosed(int num) {
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }
}
