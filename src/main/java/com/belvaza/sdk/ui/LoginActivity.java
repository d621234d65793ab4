/*
 * Runs a dialog-sized login window that shows one of eight panels at a time: account login, SMS
 * login, the register SMS step, the register form, a protocol web page, password reset, an area
 * picker and an invite-code step. switchModule picks the panel through viewSlots, and the single
 * clickListener turns taps into input checks, optional geetest verification and calls on
 * LoginModelImpl. The presenter answers through the LoginView callbacks (onSmsSent,
 * onPhoneChecked, showInviteCodeStep, showLoginSuccess), which move to another panel or finish the
 * activity. Facebook and Google sign-in hand profile data to the same presenter. Shared state such
 * as currentModule, lastModule, areaCode and isCancelPending decides where back and return actions
 * go and whether onDestroy reports a cancelled login.
 */
package com.belvaza.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.belvaza.payjar.tools.BelvaZaPluginUtils;
import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.geetest.GeetestListener;
import com.belvaza.sdk.geetest.GeetestManager;
import com.belvaza.sdk.loginmodule.LoginModelImpl;
import com.belvaza.sdk.loginmodule.LoginView;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.ChineseFilterWatcher;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.LoadingDialog;
import com.belvaza.sdk.tools.PermissionSettings;
import com.belvaza.sdk.tools.PermissionUtils;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ThirdPartyLogin;
import com.belvaza.sdk.tools.ToastUtils;
import com.belvaza.sdk.tools.BelvazaLogger;
import com.belvaza.sdk.view.CountDownButton;
import com.belvaza.sdk.view.EditTextRelateButton;
import com.belvaza.sdk.view.BelvaZaListView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginView so the presenter attached in initPresenter can report results, toasts and
 * loading state back to this screen.
 */
public class LoginActivity extends Activity implements LoginView {

    // UI 模块
    private static final int MODULE_ACCOUNT_LOGIN = 0x0000;  //账号登陆
    /**
     * Each module value doubles as its index in viewSlots, so the values must stay unique and
     * within 0 to 7 for switchModule to show the right panel.
     */
    private static final int MODULE_FAST_LOGIN = 0x0001;     //快速登陆
    private static final int MODULE_REGISTER_SMS = 0x0002;   //短信注册
    private static final int MODULE_REGISTER_FORM = 0x0003;  //手机注册
    private static final int MODULE_PROTOCOL = 0x0004;       //会员协议 隐私协议
    private static final int MODULE_FORGET = 0x0005;         //忘记密码
    private static final int MODULE_AREA = 0x0006;           //选择地区
    private static final int MODULE_ACTIVATION = 0x0007;     // 激活码 活动验证

    /**
     * These flags go into checkPhone and come back unchanged as the flag argument of
     * onPhoneChecked, which uses them to choose between the register rule and the reset rule.
     */
    private static final int LOGIN_TYPE_ONE = 1;    // 注册，未注册可发送短信，已注册不发送
    private static final int LOGIN_TYPE_TWO = 2;    // 忘记密码 已注册可发送短信

    /**
     * One slot per module, indexed by the MODULE_ constants. switchModule sets visibility on every
     * entry, so bindViews must fill all eight before any panel switch.
     */
    private View[] viewSlots = new View[8]; // 已定义的 View 个数

    /**
     * Created in initPresenter. Every SMS send, account login and tourist login goes through its
     * startVerify before reaching the presenter.
     */
    private GeetestManager geetestHelper;

    // 当前模块类型索引
    private int currentModule = MODULE_ACCOUNT_LOGIN;

    // 取消登陆  注册登陆成功时置为 false
    private boolean isCancelPending = true;

    // 国家区号
    private String selectedCountryCode = "886"; //默认台湾
    // 会员协议
    private String protocolUrl = "";

    /**
     * Collapses the country-code dropdown of the account panel when the account or password field
     * gains focus, so the open list does not cover the inputs.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                resetLoginArea();
            }
        }
    };


    private View titleLine;
    private ImageView activationBackImage, backImage, closeImage, googleImage, facebookImage;
    private TextView touristText, registeTipText, titleText,
            loginTwText, loginHkText, loginMoText, loginAreaText,
            smsAreaText, forgetAreaText, fastAreaText, forgetText,
            fastProtocolText, protocolText, pwdTabText,
            forgetPwdTip, pwdTip, nickTip, fastTabText;
    private RelativeLayout accountLayout, titleLayout;
    private BelvaZaListView areaListView;
    private LinearLayout fastLayout, smsLayout, registeLayout, areaLayout,
            protocolLayout, forgetLayout, tabLayout, loginAreaLayout, activationLayout;
    private View tabLine, linePwd, lineFast;
    private EditText accountInput, accountPwdInput, registeNickInput, fastPhoneInput,
            fastCodeInput, registePhoneInput, registeCodeInput, activationInput,
            forgetCodeInput, forgetPhoneInput, forgetPwdInput, registePwdInput;

    private EditTextRelateButton accountLoginButton, fastLoginButton, forgetConfirmButton,
            activationButton;
    private Button smsRegisterButton, registeConfirmButton, protocolButton, registeButton;
    private CheckBox registeCheck, fastCheck;
    private CountDownButton fastSmsButton, forgetSmsButton, registeSmsButton;
    private WebView protocolWebView;

    /**
     * Created and attached in initPresenter, and detached in onDestroy so later presenter
     * callbacks no longer reach a destroyed screen.
     */
    private LoginModelImpl loginPresenter;
    /**
     * Stored by showInviteCodeStep and saved across recreation. The activation button reads its
     * token, so it must be set before the invite-code panel is used.
     */
    private BelvaZaLoginResult loginResult;
    /**
     * Saved and restored under the key "isNewAccount" and passed on with the invite code.
     */
    private boolean touristLogin;

    /**
     * Stays null until the first onResume, so that method uses it as a run-once flag for area
     * setup and Facebook initialisation.
     */
    private AreaAdapter areaAdapter;
    /**
     * Parallel arrays from resources. The same position in both gives the shown name and the code
     * sent with phone-based requests.
     */
    private String[] areaNames, areaCodes;
    /**
     * Open or closed state of the account panel's country-code dropdown, toggled by tvLoginArea
     * and cleared by resetLoginArea.
     */
    private boolean loginAreaExpanded;
    private String areaName, areaCode;
    /**
     * lastModule is the panel to return to after the area picker. protocolReturnModule is the
     * panel to return to after the protocol page. switchModule records each one when entering its
     * panel.
     */
    private int lastModule, protocolReturnModule;
    private LoadingDialog loadingDialog;
    /**
     * Set by LinkSpan before the protocol panel opens, and chooses that panel's title.
     */
    private boolean isMemberProtocolLink;
    /**
     * The request code used for the tourist storage permission. onRequestPermissionsResult ignores
     * results with any other code.
     */
    private int permissionRequestCode = 1;
    /**
     * Created in initFacebookLogin during the first onResume. It receives activity results so the
     * registered FacebookCallback can fire.
     */
    private CallbackManager callbackManager;

    @Override
    public void showError(String error) {

    }

    /**
     * Gives the presenter this activity as its context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BelvazaLogger.debug("LoginActivity", "onActivityResult");
        // Forwards the result of the Facebook login activity so that the FacebookCallback
        // registered in initFacebookLogin receives success, cancel or error.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Lets the geetest dialog lay itself out again for the new screen size before this window
        // is resized.
        geetestHelper.refreshDialogLayout();

        BelvazaLogger.info("onConfigurationChanged------------------------------------------------------------------------------------");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Recomputes the width from the current display metrics, which already reflect the
                // new orientation.
                adjustDialogWidth();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                adjustDialogWidth();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        // Sizes the window before views are bound. Nothing in bindViews depends on the width.
        adjustDialogWidth();
        // The order matters: initPresenter reads pwdTabText and lineFast bound here, and
        // bindListeners calls performClick, which runs switchModule on the views and needs
        // geetestHelper.
        bindViews();
        initPresenter();
        bindListeners();
        // On recreation the saved panel replaces the account panel that bindListeners showed
        // through performClick.
        if(savedInstanceState!= null){
            currentModule =  savedInstanceState.getInt("currentModule");
            loginResult = savedInstanceState.getParcelable("loginResult");
            // The key "isNewAccount" must match the one written in onSaveInstanceState.
            touristLogin = savedInstanceState.getBoolean("isNewAccount");
            BelvazaLogger.info("当前模块="+currentModule);
            // Shows the restored panel again. Area labels are not restored here, because areaName
            // stays null until onResume.
            switchModule(currentModule);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginPresenter != null) {
            // Stops presenter callbacks from reaching this activity after it is destroyed.
            loginPresenter.detachView();
        }
        // Stops the three SMS countdown buttons so their timers do not outlive the window.
        if (registeSmsButton != null) {
            registeSmsButton.cancelCountDown();
        }
        if (fastSmsButton != null) {
            fastSmsButton.cancelCountDown();
        }
        if (forgetSmsButton != null) {
            forgetSmsButton.cancelCountDown();
        }

        if (geetestHelper != null) {
            geetestHelper.destroy();
        }

        BelvazaLogger.info("onDestroy");
        // 未登陆时关闭，回调 loginFailed 登录取消
        if (isCancelPending) {
            // isCancelPending is cleared only in showLoginSuccess, so any other way of closing
            // (the close icon, the back key, or a finish without login) reports a cancelled login
            // to the registered login callback.
            BelvazaApi.getInstance().getLoginCallBack().loginFailed(SdkUtils.getResourceString(R.string.cancelLoginTip));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("权限回调", "111111111");
        // Only the tourist storage request is handled here.
        if (requestCode == permissionRequestCode) {
            boolean anyDenied = false;
            // Any result that is not granted marks the request as denied. An empty grantResults
            // array leaves anyDenied false, and the flow goes on to tourist login.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    anyDenied = true;
                }
            }
            Log.e("LoginActivity 权限回调22222", "anyDenied=" + anyDenied);
            if (anyDenied) { // 授权失败

                // This becomes true when the system would still show a rationale for at least one
                // permission, meaning the user did not tick "don't ask again". In that case only a
                // log is written, and the user can tap tourist login again.
                boolean isAlwaysDenied = false;
                // shouldShowRequestPermissionRationale 为 true 表示用户没有勾选不再询问
                for (String permisson : permissions) {
                    BelvazaLogger.debug("权限回调3333", permisson);
                    if (shouldShowRequestPermissionRationale(permisson)) {
                        BelvazaLogger.debug("权限回调4444", permisson);
                        isAlwaysDenied = true;
                    }
                }
                //权限被拒接
                if (isAlwaysDenied) {
                    BelvazaLogger.info("LoginActivity 未授权------");
                } else {
                    BelvazaLogger.info("用户点了不再询问");
                    // When no rationale is allowed, the permission can no longer be requested
                    // in-app, so a non-cancelable dialog offers to open the app settings or to
                    // give up.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setTitle("提示");
                    builder.setMessage("当前功能需要手机存储权限与手机状态权限，是否前往授权？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionSettings.openSettings(LoginActivity.this, false);
                        }
                    });
                    builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            } else {    // 授权成功
                BelvazaLogger.info("LoginActivity 授权成功");

                // Once the permission is granted, tourist login goes on through geetest as if the
                // permission had been present from the start.
                verifyAndSubmitFast();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 地区列表adapter
        if (areaAdapter == null) {
            areaNames = SdkUtils.getStringArray(R.array.belvazaAreaArray);
            areaCodes = SdkUtils.getStringArray(R.array.belvazaAreaArrayCode);
            areaAdapter = new AreaAdapter(this, areaNames);
            areaName = areaNames[0];
            areaCode = areaCodes[0];
            areaListView.setAdapter(areaAdapter);
            areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick sets the name and code pair from the same position, returns to the
                    // panel that opened the picker, then writes the name into that panel's area
                    // label. For example, opening the picker from SMS login sets lastModule to 1,
                    // and picking position 2 shows the fast panel with areaNames[2].
                    Log.e(areaNames[position], areaCodes[position]);
                    areaName = areaNames[position];
                    areaCode = areaCodes[position];
                    switchModule(lastModule);
                    updateAreaLabel();
                }
            });

            // Facebook setup lives inside the run-once block, so callbackManager exists only after
            // the first onResume.
            initFacebookLogin();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BelvazaLogger.info("onSaveInstanceState");
        // These three keys are read back in onCreate when the activity is recreated.
        outState.putInt("currentModule", currentModule);
        outState.putParcelable("loginResult", loginResult);
        outState.putBoolean("isNewAccount", touristLogin);
    }

    /**
     * 账号登录，先经 geetest 验证
     */
    private void verifyAndLoginAccount() {
        // Account login sends selectedCountryCode from the account panel's dropdown, not areaCode
        // from the area list. onFailed and onClosed do nothing, so the login is simply not sent.
        geetestHelper.startVerify(new GeetestListener() {
            @Override
            public void onVerifySuccess(GeetestVerifySuccessBean result) {
                loginPresenter.loginByPassword(
                        selectedCountryCode,
                        accountInput.getText().toString(),
                        accountPwdInput.getText().toString(),
                        result
                );
            }

            @Override
            public void onFailed(String code) {
            }

            @Override
            public void onClosed(int code) {
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            /**
             * 跳过验证时不带验证结果继续主流程
             */
            @Override
            public void onVerifySkipped() {
                // The password login still runs, with a null verification result in place of the
                // geetest bean.
                loginPresenter.loginByPassword(
                        selectedCountryCode,
                        accountInput.getText().toString(),
                        accountPwdInput.getText().toString(),
                        null
                );
            }
        });
    }

    /**
     * 游客登录，先经 geetest 验证
     */
    private void verifyAndSubmitFast() {
        // Tourist login follows the same verify-then-call pattern. It runs from the tourist tap or
        // after the storage permission is granted.
        geetestHelper.startVerify(new GeetestListener() {
            @Override
            public void onVerifySuccess(GeetestVerifySuccessBean result) {
                loginPresenter.loginAsTourist(result);
            }

            @Override
            public void onFailed(String code) {
            }

            @Override
            public void onClosed(int code) {
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onVerifySkipped() {
                // A skipped verification still logs in as tourist, passing null as the
                // verification result.
                loginPresenter.loginAsTourist(null);
            }
        });
    }

    /**
     * Appends the phone number to the resource tip and colours only the number. For example, a
     * 12-character tip and a 9-digit number give a span from 12 to 21.
     */
    private void showSmsTip(String phoneNumber) {
        String tip = SdkUtils.getResourceString(R.string.belvaza_sdk_phone_sms_tip);
        String richText = tip + phoneNumber;
        SpannableString ss = new SpannableString(richText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SdkUtils.getColor(this, R.color.belvaza_sdk_text_color_blue_light));
        ss.setSpan(colorSpan, tip.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        registeTipText.setText(ss);
    }

    /**
     * Closes the dropdown and shows the chosen code with a plus sign, for example "+852".
     * switchModule and the focus listener call it too, so the dropdown never stays open across
     * panels.
     */
    private void resetLoginArea() {
        loginAreaExpanded = false;
        loginAreaLayout.setVisibility(View.GONE);
        loginAreaText.setText("+" + selectedCountryCode);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // The presenter is attached to this view before any click can call it. The loading dialog
        // is shared by presenter calls and the Facebook profile request.
        loginPresenter = new LoginModelImpl();
        loginPresenter.attachView(this);
        loadingDialog = new LoadingDialog(this);

        // Waits for the first layout pass, when the tab text has a real width, then gives both tab
        // underlines that width.
        pwdTabText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取布局宽度
                int width = pwdTabText.getWidth();
                // 设置下划线的宽度等于布局的宽度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linePwd.getLayoutParams();
                params.width = width;
                linePwd.setLayoutParams(params);
                // The same LayoutParams object from linePwd is set on lineFast, so both underlines
                // share one width.
                lineFast.setLayoutParams(params);
                // 移除 OnGlobalLayoutListener 以避免重复回调
                pwdTabText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Starts on the account tab, so only the password tab's underline is visible.
        lineFast.setVisibility(View.INVISIBLE);
        geetestHelper = new GeetestManager(this);
    }

    private void initFacebookLogin() {
        // Initialises the Facebook SDK and the callback manager that onActivityResult forwards to.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            BelvazaLogger.debug("LoginActivity", "facebook token \n是否失效:" + accessToken.isExpired());
            // 之前的登录未失效时先退出
            if (!accessToken.isExpired()) {
                BelvazaLogger.debug("LoginActivity", "facebook 退出");
                LoginManager.getInstance().logOut();
            }
        }

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        BelvazaLogger.debug("facebook成功", loginResult.getAccessToken().getUserId());
                        // On success, the user's profile is fetched with the new token before the
                        // presenter is called.
                        requestFacebookProfile(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        BelvazaLogger.debug("Facebook onCancel", "222");
                        ToastUtils.showToast(SdkUtils.getResourceString(R.string.cancelLoginTip));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        BelvazaLogger.debug("onError", "3333");
                        ToastUtils.showToast(exception.getMessage());
                    }
                });

    }

    /**
     * Looks up every view from login_layout. Fields that are used later without null checks must
     * all be found here.
     */
    private void bindViews() {
        pwdTabText = (TextView) findViewById(R.id.tvPwd);
        fastTabText = (TextView) findViewById(R.id.tvFast);
        nickTip = (TextView) findViewById(R.id.tvNickTip);
        pwdTip = (TextView) findViewById(R.id.tvPwdTip);
        protocolText = (TextView) findViewById(R.id.tvProtocol);
        fastProtocolText = (TextView) findViewById(R.id.tvFastProtocol);
        forgetPwdTip = (TextView) findViewById(R.id.tvForgetPwdTip);
        titleText = (TextView) findViewById(R.id.tvTitleModule);
        registeTipText = (TextView) findViewById(R.id.tvRegisteTip);
        touristText = (TextView) findViewById(R.id.tvTourist);
        forgetText = (TextView) findViewById(R.id.tvForget);
        fastAreaText = (TextView) findViewById(R.id.tvFastArea);
        forgetAreaText = (TextView) findViewById(R.id.tvForgetArea);
        smsAreaText = (TextView) findViewById(R.id.tvSMSArea);
        loginAreaText = (TextView) findViewById(R.id.tvLoginArea);
        loginTwText = (TextView) findViewById(R.id.tvLoginTw);
        loginHkText = (TextView) findViewById(R.id.tvLoginHK);
        loginMoText = (TextView) findViewById(R.id.tvLoginMO);

        backImage = (ImageView) findViewById(R.id.imgBack);
        closeImage = (ImageView) findViewById(R.id.imgClose);
        activationBackImage = (ImageView) findViewById(R.id.imgActivationBack);

        accountLayout = (RelativeLayout) findViewById(R.id.layAccount);
        fastLayout = (LinearLayout) findViewById(R.id.layFast);
        smsLayout = (LinearLayout) findViewById(R.id.laySMS);
        registeLayout = (LinearLayout) findViewById(R.id.layRegiste);//注册页
        protocolLayout = (LinearLayout) findViewById(R.id.layProtocol);
        forgetLayout = (LinearLayout) findViewById(R.id.layForget);
        areaLayout = (LinearLayout) findViewById(R.id.layAreaChoose);
        activationLayout = (LinearLayout) findViewById(R.id.layActivation);

        titleLayout = (RelativeLayout) findViewById(R.id.relTitle);
        tabLayout = (LinearLayout) findViewById(R.id.layTab);
        loginAreaLayout = (LinearLayout) findViewById(R.id.layLoginArea);

        tabLine = findViewById(R.id.tabLine);
        titleLine = findViewById(R.id.titleLine);
        linePwd = findViewById(R.id.linePwd);
        lineFast = findViewById(R.id.lineFast);
        areaListView = (BelvaZaListView) findViewById(R.id.listView);
        // 统一视图
        viewSlots[MODULE_ACCOUNT_LOGIN] = accountLayout;
        viewSlots[MODULE_FAST_LOGIN] = fastLayout;
        viewSlots[MODULE_REGISTER_SMS] = smsLayout;
        viewSlots[MODULE_REGISTER_FORM] = registeLayout;//注册页
        viewSlots[MODULE_PROTOCOL] = protocolLayout;
        viewSlots[MODULE_FORGET] = forgetLayout;
        viewSlots[MODULE_AREA] = areaLayout;
        viewSlots[MODULE_ACTIVATION] = activationLayout;

        // 输入框
        accountInput = (EditText) findViewById(R.id.etAccount);
        accountPwdInput = (EditText) findViewById(R.id.etAccountPwd);
        accountLoginButton = (EditTextRelateButton) findViewById(R.id.btnAccountLogin);

        fastPhoneInput = (EditText) findViewById(R.id.etFastPhone);
        fastCodeInput = (EditText) findViewById(R.id.etFastCode);
        fastLoginButton = (EditTextRelateButton) findViewById(R.id.btnFastLogin);

        registePhoneInput = (EditText) findViewById(R.id.etRegistePhone);
        registeCodeInput = (EditText) findViewById(R.id.etRegisteCode);
        registeNickInput = (EditText) findViewById(R.id.etRegisteNickName);
        registePwdInput = (EditText) findViewById(R.id.etRegistePwd);

        forgetPhoneInput = (EditText) findViewById(R.id.etForgetPhone);
        forgetCodeInput = (EditText) findViewById(R.id.etForgetCode);
        forgetPwdInput = (EditText) findViewById(R.id.etForgetPwd);

        activationInput = (EditText) findViewById(R.id.etActivationCode);

        registeButton = (Button) findViewById(R.id.btnRegiste);
        smsRegisterButton = (Button) findViewById(R.id.btnSMS);
        fastSmsButton = (CountDownButton) findViewById(R.id.btnFastSMS);
        forgetSmsButton = (CountDownButton) findViewById(R.id.btnForgetSMS);
        registeSmsButton = (CountDownButton) findViewById(R.id.btnRegisteSMS);
        registeConfirmButton = (Button) findViewById(R.id.btnRegisteComfirm);
        registeCheck = (CheckBox) findViewById(R.id.btnCheck);
        fastCheck = (CheckBox) findViewById(R.id.btnFastCheck);
        protocolButton = (Button) findViewById(R.id.btnProtocol);
        forgetConfirmButton = (EditTextRelateButton) findViewById(R.id.btnForgetComfirm);
        activationButton = (EditTextRelateButton) findViewById(R.id.btnActivation);

        protocolWebView = (WebView) findViewById(R.id.webView);
        // 第三方登录
        facebookImage = (ImageView) findViewById(R.id.imgFaceBook);
        googleImage = (ImageView) findViewById(R.id.imgGoogle);

        // 链接
        setProtocolLinks(protocolText);
        setProtocolLinks(fastProtocolText);
    }

    /**
     * Sets the window width to 80% of the shorter screen side, so the width is the same in both
     * orientations. For example, a 1080 by 2340 screen gives 864 in portrait and also 864 in
     * landscape.
     */
    private void adjustDialogWidth() {
        DisplayMetrics display = new DisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        BelvazaLogger.debug("LoginActivity", "宽 " + display.widthPixels);
        int widthPixels = display.widthPixels;
        int heightPixels = display.heightPixels;
        // 横竖屏需要动态调整的逻辑
        if (widthPixels>heightPixels){
            lp.width = (int) (heightPixels * 0.8);
        }else {
            lp.width = (int) (widthPixels * 0.8);
        }
        getWindow().setAttributes(lp);
    }

    private boolean needsStoragePermission() {
        // 目标 SDK 版本小于 29 或者设备系统版本小于 29 时需要申请存储权限
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Compares the app's target SDK and the device's API level with Android 10 (API 29). For
        // example, target 28 on an Android 12 device still needs the storage permission.
        boolean lowSdk = packageInfo.applicationInfo.targetSdkVersion < Build.VERSION_CODES.Q;
        boolean lowOS = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;

        return lowSdk || lowOS;
    }

    private void startGoogleSignIn() {
        CredentialManager credentialManager = CredentialManager.Companion.create(this);

        // The client id is looked up by resource name in the host app's package at runtime, so the
        // host app has to define a string named google_web_client_id.
        int resId = getResources().getIdentifier(
                "google_web_client_id",
                "string",
                getPackageName()
        );
        String webClientId = SdkUtils.getResourceString(resId);
        // Instantiate a Google sign-in request
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(webClientId)
                .build();

        // The request carries only the Sign in with Google option, so only that kind of credential
        // is asked for.
        GetCredentialRequest credentialGoogleRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        // Do asynchronous work
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });

        // The result arrives on ThirdPartyLogin.googleExecutor, so both callbacks switch to the UI
        // thread before touching views or showing toasts.
        credentialManager.getCredentialAsync(
                this,
                credentialGoogleRequest,
                cancellationSignal,
                ThirdPartyLogin.googleExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(@NonNull GetCredentialResponse result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parses the credential on the UI thread, since a successful
                                // Google login goes on to call the presenter.
                                handleGoogleCredential(result);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        Log.e("LoginActivity", "google login error： " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(e.getMessage());
                            }
                        });
                    }
                });
    }

    /**
     * Every tappable view shares clickListener, which branches on the view id.
     */
    private void bindListeners() {
        pwdTabText.setOnClickListener(clickListener);
        fastTabText.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
        registeButton.setOnClickListener(clickListener);
        smsRegisterButton.setOnClickListener(clickListener);
        fastSmsButton.setOnClickListener(clickListener);
        registeSmsButton.setOnClickListener(clickListener);
        registeConfirmButton.setOnClickListener(clickListener);
        protocolButton.setOnClickListener(clickListener);
        accountLoginButton.setOnClickListener(clickListener);
        fastLoginButton.setOnClickListener(clickListener);
        forgetSmsButton.setOnClickListener(clickListener);
        touristText.setOnClickListener(clickListener);
        forgetText.setOnClickListener(clickListener);
        forgetConfirmButton.setOnClickListener(clickListener);
        activationButton.setOnClickListener(clickListener);
        //第三方登录
        facebookImage.setOnClickListener(clickListener);
        googleImage.setOnClickListener(clickListener);
        // 选择地区
        forgetAreaText.setOnClickListener(clickListener);
        fastAreaText.setOnClickListener(clickListener);
        smsAreaText.setOnClickListener(clickListener);
        loginAreaText.setOnClickListener(clickListener);
        loginTwText.setOnClickListener(clickListener);
        loginHkText.setOnClickListener(clickListener);
        loginMoText.setOnClickListener(clickListener);

        activationBackImage.setOnClickListener(clickListener);
        // 第一次模拟点击事件，切换选项卡
        pwdTabText.performClick();

        // bind EditRelateButton
        accountLoginButton.addRelatedView(accountInput)
                .addRelatedView(accountPwdInput);
        fastLoginButton.addRelatedView(fastPhoneInput)
                .addRelatedView(fastCodeInput)
                .addRelatedView(fastCheck);
        forgetConfirmButton.addRelatedView(forgetPhoneInput)
                .addRelatedView(forgetCodeInput)
                .addRelatedView(forgetPwdInput);
        activationButton.addRelatedView(activationInput);

        // 注册流程
        registeCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each code edit re-evaluates whether the register confirm button can be enabled.
                updateRegisterButtonState();
            }
        });
        registeNickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A nickname edit also triggers the check, although updateRegisterButtonState does
                // not look at the nickname.
                updateRegisterButtonState();
            }
        });

        // The tip is shown whenever the filtered length is outside 6 to 16. For example, length 0
        // or 5 shows it, 6 hides it and 17 shows it again. The button state is refreshed
        // afterwards.
        registePwdInput.addTextChangedListener(new ChineseFilterWatcher(registePwdInput) {
            @Override
            public void onTextFiltered(Editable s) {
                if (s.length() < 6 || s.length() > 16) {
                    pwdTip.setVisibility(View.VISIBLE);
                } else {
                    pwdTip.setVisibility(View.GONE);
                }
                updateRegisterButtonState();
            }
        });

        //忘记密码
        forgetPwdInput.addTextChangedListener(new ChineseFilterWatcher(forgetPwdInput) {
            @Override
            public void onTextFiltered(Editable s) {
                if (s.length() < 6 || s.length() > 16) {
                    forgetPwdTip.setVisibility(View.VISIBLE);
                } else {
                    forgetPwdTip.setVisibility(View.GONE);
                }
            }
        });

        // Only the account panel's two inputs collapse the country-code dropdown when focused.
        accountInput.setOnFocusChangeListener(focusListener);
        accountPwdInput.setOnFocusChangeListener(focusListener);
        registeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the agreement box is one of the three conditions for the
                // register button.
                updateRegisterButtonState();
            }
        });
    }

    /**
     * Only the SMS login, reset and register SMS panels have an area label. A pick made from any
     * other panel updates no label.
     */
    private void updateAreaLabel() {
        if (lastModule == MODULE_FAST_LOGIN) {
            fastAreaText.setText(areaName);
        } else if (lastModule == MODULE_FORGET) {
            forgetAreaText.setText(areaName);
        } else if (lastModule == MODULE_REGISTER_SMS) {
            smsAreaText.setText(areaName);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // One branch per view id. An id with no branch is ignored.
            if (view.getId() == R.id.tvPwd) {
                switchModule(MODULE_ACCOUNT_LOGIN);
            } else if (view.getId() == R.id.tvFast) {
                switchModule(MODULE_FAST_LOGIN);
            } else if (view.getId() == R.id.btnRegiste) { //注册页
                switchModule(MODULE_REGISTER_SMS);
            } else if (view.getId() == R.id.btnSMS) {
                // Register phone check: an empty number shows one toast, and a number that
                // SdkUtils.isValueSet rejects for the area shows another. Otherwise the presenter
                // checks registration, and the SMS is sent only when onPhoneChecked reports the
                // number unregistered.
                if (TextUtils.isEmpty(registePhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error2));
                } else if (!SdkUtils.isValueSet(areaCode, registePhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error));
                } else {
                    loginPresenter.checkPhone(
                            areaCode,
                            registePhoneInput.getText().toString(), LOGIN_TYPE_ONE);
                }
            } else if (view.getId() == R.id.btnRegisteSMS) {
                // 短信注册
                sendSmsWithCaptcha(registePhoneInput.getText().toString(), "regist");
            }
            // 短信注册
            else if (view.getId() == R.id.btnRegisteComfirm) {
                // Repeats the 6-to-16 rule of the password tip, because the button can be enabled
                // while the tip is showing.
                int pwdLength = registePwdInput.getText().length(); // 密码长度需在 6 到 16 位之间
                if (pwdLength < 6 || pwdLength > 16) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.pwdErrorTxt));
                } else {
                    // Registration uses areaCode from the area list, together with the code,
                    // password and nickname entered on the form.
                    loginPresenter.registerBySms(
                            areaCode,
                            registePhoneInput.getText().toString(),
                            registeCodeInput.getText().toString(),
                            registePwdInput.getText().toString(),
                            registeNickInput.getText().toString()
                    );
                }
            } else if (view.getId() == R.id.btnProtocol) {
                // Returns to the panel that opened the protocol page, which switchModule saved in
                // protocolReturnModule.
                switchModule(protocolReturnModule);

            } else if (view.getId() == R.id.imgBack) {
                // Back rules: register SMS and reset go to account login, the register form goes
                // back to the SMS step, and the area picker returns to lastModule. Other panels
                // ignore the back arrow.
                if (currentModule == MODULE_REGISTER_SMS || currentModule == MODULE_FORGET) {
                    switchModule(MODULE_ACCOUNT_LOGIN);
                } else if (currentModule == MODULE_REGISTER_FORM) {
                    switchModule(MODULE_REGISTER_SMS);
                } else if (currentModule == MODULE_AREA) {
                    switchModule(lastModule);
                }
            } else if (view.getId() == R.id.btnAccountLogin) {
                // Closes the dropdown before geetest starts, so the selected code is shown and
                // does not cover the verify dialog.
                resetLoginArea();
                verifyAndLoginAccount();
            } else if (view.getId() == R.id.btnFastSMS) {
                // Same phone checks as registration, but the SMS is sent at once because login
                // needs no registration check here.
                if (TextUtils.isEmpty(fastPhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error2));
                } else if (!SdkUtils.isValueSet(areaCode, fastPhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error));
                } else {
                    sendSmsWithCaptcha(fastPhoneInput.getText().toString(), "login");
                }
            } else if (view.getId() == R.id.btnFastLogin) {
                // Sends the phone and code without local checks. The button is tied to these
                // inputs and the agreement box through addRelatedView.
                loginPresenter.loginBySms(areaCode, fastPhoneInput.getText().toString(), fastCodeInput.getText().toString());
            } else if (view.getId() == R.id.imgClose) {
                // Finishing without a login leaves isCancelPending true, so onDestroy reports the
                // cancellation.
                finish();
            } else if (view.getId() == R.id.tvTourist) {
                // 游客登陆
                if (needsStoragePermission()) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    boolean hasPermissions = PermissionUtils.requestMissingPermissions(LoginActivity.this, permissionRequestCode, permissions);
                    if (hasPermissions) {
                        verifyAndSubmitFast();
                    }
                } else {
                    verifyAndSubmitFast();
                }
            } else if (view.getId() == R.id.tvForget) {
                switchModule(MODULE_FORGET);
            } else if (view.getId() == R.id.btnForgetComfirm) {
                // Checks run in order: the phone must be present, then valid for the area, then
                // the new password must be 6 to 16 characters. Only then is the reset sent.
                if (TextUtils.isEmpty(forgetPhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error2));
                } else if (!SdkUtils.isValueSet(areaCode, forgetPhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error));
                } else {
                    int pwdLength = forgetPwdInput.getText().length(); // 密码长度需在 6 到 16 位之间
                    if (pwdLength < 6 || pwdLength > 16) {
                        ToastUtils.showToast(SdkUtils.getResourceString(R.string.pwdErrorTxt));
                    } else {
                        loginPresenter.resetPassword(
                                areaCode,
                                forgetPhoneInput.getText().toString(),
                                forgetCodeInput.getText().toString(), forgetPwdInput.getText().toString()
                        );
                    }
                }

            } else if (view.getId() == R.id.btnForgetSMS) {
                // For reset the presenter first checks the number with LOGIN_TYPE_TWO, and
                // onPhoneChecked sends the SMS only when the number is registered.
                if (TextUtils.isEmpty(forgetPhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error2));
                } else if (!SdkUtils.isValueSet(areaCode, forgetPhoneInput.getText().toString())) {
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error));
                } else {
                    loginPresenter.checkPhone(
                            areaCode,
                            forgetPhoneInput.getText().toString(), LOGIN_TYPE_TWO);
                }
            } else if (view.getId() == R.id.btnActivation) {
                // 登陆结果激活码
                loginPresenter.bindInviteCode(
                        activationInput.getText().toString(),
                        loginResult,
                        touristLogin,
                        loginResult.getData().getToken()
                );
            } else if (view.getId() == R.id.imgFaceBook) {
                // Starts the Facebook login activity. Its result comes back through
                // onActivityResult and the callback manager.
                LoginManager.getInstance().logInWithReadPermissions(
                        LoginActivity.this,
                        Arrays.asList("public_profile", "email"));
            } else if (view.getId() == R.id.imgGoogle) {
                // 第三方登陆 谷歌登录
                startGoogleSignIn();

            } else if (view.getId() == R.id.tvForgetArea) {
                // 选择地区
                switchModule(MODULE_AREA);

            } else if (view.getId() == R.id.tvFastArea) {
                // 选择地区
                switchModule(MODULE_AREA);

            } else if (view.getId() == R.id.tvSMSArea) {
                // 选择地区
                switchModule(MODULE_AREA);

            } else if (view.getId() == R.id.imgActivationBack) {

                // 激活码界面
                activationInput.setText("");
                // Clears the typed code and returns to account login. The invite-code step is then
                // left without binding.
                switchModule(MODULE_ACCOUNT_LOGIN);

            } else if (view.getId() == R.id.tvLoginArea) {
                // Toggles the dropdown under the account panel's country code.
                loginAreaExpanded = !loginAreaExpanded;
                loginAreaLayout.setVisibility(loginAreaExpanded ? View.VISIBLE : View.GONE);
            } else if (view.getId() == R.id.tvLoginTw) {
                // Each option sets selectedCountryCode, which only account login uses, then closes
                // the dropdown and shows the new value with a plus sign.
                selectedCountryCode = "886";
                resetLoginArea();
            } else if (view.getId() == R.id.tvLoginHK) {
                selectedCountryCode = "852";
                resetLoginArea();
            } else if (view.getId() == R.id.tvLoginMO) {
                selectedCountryCode = "853";
                resetLoginArea();
            }
        }
    };

    /**
     * 沉浸式隐藏状态栏与导航栏
     */
    public void hideSystemUi() {
        // The three flags are combined so the status and navigation bars stay hidden, and a swipe
        // shows them only for a moment.
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 下拉时临时显示系统栏，随后自动隐藏
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // 隐藏状态栏
        decorView.setSystemUiVisibility(option);
    }

    /**
     * 更新注册按钮
     */
    private void updateRegisterButtonState() {
        // Enabled only when the code and password fields are non-empty and the agreement box is
        // checked. Phone, nickname and password length are checked later, on tap.
        if (!TextUtils.isEmpty(registeCodeInput.getText()) && !TextUtils.isEmpty(registePwdInput.getText())
                && registeCheck.isChecked()) {
            registeConfirmButton.setEnabled(true);
        } else {
            registeConfirmButton.setEnabled(false);
        }
    }

    @Override
    public void showToast(String msg) {
        // Every presenter message is logged as well as shown as a toast.
        BelvazaLogger.info(msg);
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog with empty text.
        loadingDialog.show("");
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoadingText(String msg) {
        // Text that comes with a loading state is shown as a toast, not inside the loading dialog.
        BelvazaLogger.info(msg);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onPasswordReset(String err) {
        // The argument is only logged. The success toast text comes from resources.
        BelvazaLogger.info("密码重置:" + err);
        ToastUtils.showToast(SdkUtils.getResourceString(R.string.resetPwdSuccess));
        // After a reset: clear the reset inputs, return to account login, stop the reset countdown
        // and hide the length tip, so the reset panel starts clean next time.
        forgetConfirmButton.resetRelatedViews();
        switchModule(MODULE_ACCOUNT_LOGIN);
        forgetSmsButton.cancelCountDown();
        forgetPwdTip.setVisibility(View.GONE);
    }


    /**
     * Fetches the Facebook profile for the token and passes it to the presenter as a third-party
     * login.
     */
    public void requestFacebookProfile(AccessToken accessToken) {

        Bundle parameters = new Bundle();
        // Lists the profile fields the request asks for. Only id, name, email and the picture URL
        // are read in the callback.
        parameters.putString("fields", "id,name,gender,picture,email,age_range,first_name,last_name,link");
        loadingDialog.show("");
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // 带邮箱信息的注册流程
                        BelvazaLogger.debug("LoginActivity", GsonUtils.toJson(object));
                        // The dialog is dismissed before the result is checked, so both the
                        // success path and the null path close it.
                        loadingDialog.dismiss();
                        if (object != null) {
                            String id = object.optString("id");
                            String nickname = object.optString("name");
                            String email = object.optString("email");
                            String avatar = "";
                            try {
                                // A missing picture object throws JSONException, which is caught,
                                // and the avatar stays empty.
                                JSONObject obj = object.getJSONObject("picture").getJSONObject("data");
                                avatar = obj.optString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Gender is always sent as "none", and an empty email or avatar is
                            // sent as an empty string.
                            loginPresenter.loginByThirdPartyOpenId(
                                    "facebook",
                                    id,
                                    TextUtils.isEmpty(email) ? "" : email,
                                    "none",//性别
                                    nickname,
                                    TextUtils.isEmpty(avatar) ? "" : avatar,
                                    SdkUtils.getMacAddress()
                            );
                        } else {
                            // A null profile object shows the network error toast, and no login is
                            // attempted.
                            ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvazaNetError2));
                        }
                    }
                });
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Switching a panel has several parts: set the header chrome, record the new module (and the
     * return panel for the protocol and area pages), show one slot, set the title, load the
     * protocol page if needed, and close the dropdown.
     */
    private void switchModule(int index) {
        // 上层模块  选项卡+标题 隐藏
        if (index == MODULE_REGISTER_FORM || index == MODULE_REGISTER_SMS || index == MODULE_FORGET || index == MODULE_AREA || index == MODULE_ACTIVATION) {
            tabLayout.setVisibility(View.GONE);
            tabLine.setVisibility(View.INVISIBLE);
            backImage.setVisibility(View.VISIBLE);
        } else if (index == MODULE_PROTOCOL) {
            tabLayout.setVisibility(View.GONE);
            tabLine.setVisibility(View.INVISIBLE);
            // 协议，特殊主页布局
            backImage.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLine.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
        }

        switch (index) {
            case MODULE_ACCOUNT_LOGIN:
                this.currentModule = MODULE_ACCOUNT_LOGIN;
                closeImage.setVisibility(View.VISIBLE);
                linePwd.setVisibility(View.VISIBLE);
                lineFast.setVisibility(View.INVISIBLE);
                break;
            case MODULE_FAST_LOGIN:
                this.currentModule = MODULE_FAST_LOGIN;
                closeImage.setVisibility(View.VISIBLE);
                linePwd.setVisibility(View.INVISIBLE);
                lineFast.setVisibility(View.VISIBLE);
                fastAreaText.setText(areaName);
                break;
            case MODULE_REGISTER_SMS:
                this.currentModule = MODULE_REGISTER_SMS;
                break;
            case MODULE_REGISTER_FORM:
                this.currentModule = MODULE_REGISTER_FORM;
                break;
            case MODULE_PROTOCOL:
                // Saves the calling panel before currentModule changes. For example, a link tapped
                // on SMS login sets protocolReturnModule to 1.
                protocolReturnModule = currentModule;
                this.currentModule = MODULE_PROTOCOL;
                break;
            case MODULE_FORGET:
                this.currentModule = MODULE_FORGET;
                break;
            case MODULE_AREA:
                // Saves the calling panel so that a pick or the back arrow can return to it.
                this.lastModule = currentModule;
                this.currentModule = MODULE_AREA;
                break;
            case MODULE_ACTIVATION:
                this.currentModule = MODULE_ACTIVATION;
                break;
        }

        // The invite-code panel has no title bar, and activationBackImage takes the place of the
        // back arrow.
        if (index == MODULE_ACTIVATION) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

        // The close icon appears only on the two top-level tabs.
        if (index == MODULE_ACCOUNT_LOGIN || index == MODULE_FAST_LOGIN) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }

        // Only the slot whose index equals the module is visible. An index outside 0 to 7 would
        // hide every panel.
        for (int i = 0; i < viewSlots.length; i++) {
            if (i == index) {
                viewSlots[i].setVisibility(View.VISIBLE);
            } else {
                viewSlots[i].setVisibility(View.GONE);
            }
        }

        // The title is chosen from currentModule, which was just updated. The invite-code panel
        // has no branch because its title bar is hidden.
        if (currentModule == MODULE_ACCOUNT_LOGIN || currentModule == MODULE_FAST_LOGIN) {
            titleLine.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(SdkUtils.getResourceString(R.string.textViewValue1));
        } else if (currentModule == MODULE_REGISTER_SMS) {
            titleLine.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            smsAreaText.setText(areaName);
        } else if (currentModule == MODULE_REGISTER_FORM) {
            titleLine.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(SdkUtils.getResourceString(R.string.btnRegisteTxt));
        } else if (currentModule == MODULE_PROTOCOL) {
            titleLine.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            if (isMemberProtocolLink) {
                titleText.setText(SdkUtils.getResourceString(R.string.tvProtocolTxt2));
            } else {
                titleText.setText(getString(R.string.tvProtocolTxt3));
            }
        } else if (currentModule == MODULE_FORGET) {
            titleLine.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(SdkUtils.getResourceString(R.string.tvFindPwdTxt));
            forgetAreaText.setText(areaName);
        } else if (currentModule == MODULE_AREA) {
            titleLine.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(SdkUtils.getResourceString(R.string.belvazaAreaTxt));
        }

        if (index == MODULE_PROTOCOL) {
            // Loads the URL that LinkSpan stored in protocolUrl just before the switch.
            protocolWebView.loadUrl(protocolUrl);
        }
        // Every panel switch closes the account panel's country-code dropdown.
        resetLoginArea();
    }

    /**
     * 发送验证码前先通过 geetest 二次验证
     */
    private void sendSmsWithCaptcha(String phone, String type) {
        // Asks for an SMS code only after geetest. The code is sent for areaCode from the area
        // list, with the type "regist", "login" or "password" chosen by the caller.
        geetestHelper.startVerify(new GeetestListener() {
            @Override
            public void onVerifySuccess(GeetestVerifySuccessBean result) {
                loginPresenter.requestSmsCode(areaCode, phone, type, result);
            }

            @Override
            public void onFailed(String code) {
            }

            @Override
            public void onClosed(int code) {
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            /**
             * 跳过验证时不带验证结果继续主流程
             */
            @Override
            public void onVerifySkipped() {
                // A skipped verification still requests the code, with a null verification result.
                loginPresenter.requestSmsCode(areaCode, phone, type, null);
            }
        });
    }

    /**
     * 协议填入自定义a标签
     * 将 TextView 设置为链接文本
     *
     * @param textView
     */
    private void setProtocolLinks(TextView textView) {
        // Finds both link texts in the agreement string and makes each one a LinkSpan. The local
        // protocolUrl hides the field of the same name, and the field is set only when a link is
        // tapped.
        String fullText = getString(R.string.tvProtocolTxt);
        String memberProtocolText = "《會員註冊協議》";
        String privacyProtocolText = "《隱私政策》";
        // The member agreement URL is built by inserting the plugin's app id into the format
        // string from resources.
        String protocolUrl = String.format(getString(R.string.protocol_url), BelvaZaPluginUtils.getAppId());
        String privacyUrl = getString(R.string.privacy_url);

        // 创建 SpannableString
        SpannableString spannable = new SpannableString(fullText);

        // 找出两个链接在原文中的起始索引
        int memberAgreementStart = fullText.lastIndexOf(memberProtocolText);
        // lastIndexOf takes the last match, so if a link text appears twice in the agreement
        // string, the span covers the later one.
        int privacyStart = fullText.lastIndexOf(privacyProtocolText);

        // 设置第一个链接样式
        spannable.setSpan(new LinkSpan(protocolUrl, true), memberAgreementStart, memberAgreementStart + memberProtocolText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置第二个链接样式
        spannable.setSpan(new LinkSpan(privacyUrl, false), privacyStart, privacyStart + privacyProtocolText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 应用到 TextView
        textView.setText(spannable);
        // LinkMovementMethod is needed for a ClickableSpan to receive taps inside a TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showLoginSuccess(BelvaZaLoginResult loginResult) {
        BelvazaLogger.info("登录成功");
        // Cleared before finish so that onDestroy does not also report a cancelled login.
        isCancelPending = false;
        finish();
    }

    /**
     * 验证码发送成功
     */
    @Override
    public void onSmsSent() {
        // 验证码发送成功
        ToastUtils.showToast(SdkUtils.getResourceString(R.string.phoneCodeSendTxt));
        // The countdown that restarts follows the current panel. From the register SMS step the
        // window moves to the register form first, shows the tip with the number and starts that
        // countdown. Cancelling before starting makes each resend begin a full countdown.
        if (currentModule == MODULE_REGISTER_SMS) {
            switchModule(MODULE_REGISTER_FORM);
            showSmsTip(registePhoneInput.getText().toString());
            registeSmsButton.cancelCountDown();
            registeSmsButton.startCountDown();
        } else if (currentModule == MODULE_FAST_LOGIN) {
            fastSmsButton.cancelCountDown();
            fastSmsButton.startCountDown();
        } else if (currentModule == MODULE_FORGET) {
            forgetSmsButton.cancelCountDown();
            forgetSmsButton.startCountDown();
        } else if (currentModule == MODULE_REGISTER_FORM) {
            registeSmsButton.cancelCountDown();
            registeSmsButton.startCountDown();
        }
    }

    /**
     * @param registered 手机号是否已注册
     * @param flag    操作类型，取值LOGIN_TYPE_ONE或LOGIN_TYPE_TWO
     */
    @Override
    public void onPhoneChecked(boolean registered, int flag) {
        // With LOGIN_TYPE_ONE an unregistered number gets a "regist" SMS and a registered one gets
        // a toast. With LOGIN_TYPE_TWO it is the other way round: a registered number gets a
        // "password" SMS. Any other flag is ignored.
        if (flag == LOGIN_TYPE_ONE) {
            if (registered) {
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.phoneRegistedTxt));
            } else {
                sendSmsWithCaptcha(registePhoneInput.getText().toString(), "regist");
            }
        } else if (flag == LOGIN_TYPE_TWO) {
            if (registered) {
                sendSmsWithCaptcha(forgetPhoneInput.getText().toString(), "password");
            } else {
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.phoneUnRegistedTxt));
            }
        }
    }

    /**
     * 保存登录结果并切换到激活码界面
     *
     * @param loginResult 登陆成功数据源
     * @param touristLogin
     */
    @Override
    public void showInviteCodeStep(BelvaZaLoginResult loginResult, boolean touristLogin) {
        // Both values are kept for the activation button and for saved state, then the invite-code
        // panel is shown.
        this.loginResult = loginResult;
        this.touristLogin = touristLogin;
        switchModule(MODULE_ACTIVATION);
    }

    /**
     * 处理 Google登录结果。
     *
     * @param response
     */
    public void handleGoogleCredential(GetCredentialResponse response) {
        Credential credential = response.getCredential();

        if (credential instanceof PublicKeyCredential) {
            PublicKeyCredential publicKeyCredential = (PublicKeyCredential) credential;
            String responseJson = publicKeyCredential.getAuthenticationResponseJson();

        } else if (credential instanceof PasswordCredential) {
            PasswordCredential passwordCredential = (PasswordCredential) credential;
            String username = passwordCredential.getId();
            String password = passwordCredential.getPassword();

        } else if (credential instanceof CustomCredential) {
            // Only a Google ID token credential reaches the presenter. It sends the ID token and
            // account id, a fixed gender "none", the display name, and the picture URI as text, or
            // an empty string when there is none.
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                Log.d("LoginActivity", "登录成功：" + googleIdTokenCredential.getId() + "\n"
                        + googleIdTokenCredential.getDisplayName() + "\n"
                        + googleIdTokenCredential.getProfilePictureUri()
                );
                // 谷歌登录调起统一注册
                String avatar = "";
                if (googleIdTokenCredential.getProfilePictureUri() != null) {
                    avatar = googleIdTokenCredential.getProfilePictureUri().toString();
                }
                loginPresenter.loginByThirdPartyAccount(
                        "google",
                        googleIdTokenCredential.getIdToken(),
                        googleIdTokenCredential.getId(),
                        "none",//性别
                        googleIdTokenCredential.getDisplayName(),
                        avatar,
                        SdkUtils.getMacAddress()
                );
            } else {
                // Catch any unrecognized custom credential type here.
                Log.e("GoogleLog", "Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            Log.e("GoogleLog", "Unexpected type of credential");
        }
    }


    /**
     * 协议链接，点击后在协议页打开
     */
    public class LinkSpan extends ClickableSpan {

        /**
         * The URL and link kind are copied into the activity's fields when the span is tapped.
         */
        private String url;
        private boolean isMemberProtocol;

        public LinkSpan(String url, boolean isProtocol) {
            this.url = url;
            this.isMemberProtocol = isProtocol;
        }

        /**
         * The outer fields are set before switchModule, because switchModule reads both to load
         * the page and choose the title.
         */
        @Override
        public void onClick(View widget) {
            // 打开链接
            protocolUrl = url;
            isMemberProtocolLink = isMemberProtocol;
            switchModule(MODULE_PROTOCOL);
        }

        /**
         * Sets the link colour and removes the underline. Without an explicit colour here, the
         * span would keep the text's default drawing.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 设置下划线和颜色
            ds.setColor(Color.parseColor("#207CCF")); // 设置链接颜色
            ds.setUnderlineText(false);      // 去掉下划线
        }
    }
}
