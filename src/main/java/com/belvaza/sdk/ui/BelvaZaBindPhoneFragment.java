/*
 * Dialog for binding a phone number, or changing the bound one, with an area picker, an SMS code
 * request and, in one mode, a password. BUNDLE_TYPE 3 needs phone, code and a password of 6–16
 * characters and calls bindPhone, while type 4 hides the password and calls changeBindPhone.
 * Requesting an SMS first validates the number against the chosen area, then runs a verification
 * challenge whose success or skip calls requestSmsCode; onSmsSent then restarts the countdown.
 * Each outcome that closes the dialog reports to BelvazaApi's bind callback: 0 with the entered
 * phone on success, 999 on failure, close or back.
 */
package com.belvaza.sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.geetest.GeetestListener;
import com.belvaza.sdk.geetest.GeetestManager;
import com.belvaza.sdk.loginmodule.BindPhoneModelImpl;
import com.belvaza.sdk.loginmodule.BindPhoneView;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.tools.ChineseFilterWatcher;
import com.belvaza.sdk.tools.LoadingDialog;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ToastUtils;
import com.belvaza.sdk.tools.BelvazaLogger;
import com.belvaza.sdk.view.CountDownButton;
import com.belvaza.sdk.view.EditTextRelateButton;
import com.belvaza.sdk.view.BelvaZaListView;

public class BelvaZaBindPhoneFragment extends BelvaZaBaseDialogFragment implements View.OnClickListener, BindPhoneView {


    private ImageView closeImage, backImage;

    private TextView areaText, pwdTipText,titleText;
    private EditText phoneEdit, codeEdit, pwdEdit;
    private CountDownButton smsButton;

    private EditTextRelateButton bindButton;

    private LinearLayout bindLayout;

    private BelvaZaListView areaListView;
    private AreaAdapter areaAdapter;

    /**
     * These are parallel arrays from resources: entry i of areaNames is shown in the list, and
     * entry i of areaCodes is what gets sent. Both arrays need the same length and order.
     */
    private String[] areaNames, areaCodes;

    /**
     * Sent with every SMS and bind request. It starts at the first code and changes only when an
     * item is picked from the list.
     */
    private String areaCode;

    private GeetestManager geetestHelper;

    private BindPhoneModelImpl bindPresenter;

    private LoadingDialog loadingDialog;

    /**
     * Set from BUNDLE_TYPE and stays 0 without arguments. In that case no title is set, no fields
     * are linked to the bind button, and btnBind does nothing.
     */
    private int bindType;


    @Override
    protected int getLayoutResId() {
        return R.layout.belvaza_bind_phone;
    }

    @Override
    protected void initPresenter() {

        areaNames = SdkUtils.getStringArray(R.array.belvazaAreaArray);
        areaCodes = SdkUtils.getStringArray(R.array.belvazaAreaArrayCode);

        // initPresenter runs after initViews, so areaText and areaListView are already found when
        // the first area is preselected here.
        areaAdapter = new AreaAdapter(getActivity(), areaNames);

        areaCode = areaCodes[0];
        areaText.setText(areaNames[0]);

        areaListView.setAdapter(areaAdapter);
        // Picking an area reverses the tvArea click: the form and close icon come back and the
        // mode title is restored.
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BelvazaLogger.debug(areaNames[position], areaCodes[position]);
                areaCode = areaCodes[position];

                areaListView.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
                updateTitle();
                areaText.setText(areaNames[position]);

            }
        });

        geetestHelper = new GeetestManager(getActivity());

        bindPresenter = new BindPhoneModelImpl();
        bindPresenter.attachView(this);

        loadingDialog = new LoadingDialog(getActivity());

        Bundle bundle = getArguments();
        if(bundle != null){
            bindType = bundle.getInt("BUNDLE_TYPE");
        }

        updateTitle();

        // Mode 3 links all three fields to the bind button, and mode 4 links only phone and code,
        // which matches the fields each request sends.
        if(bindType == 3){
            bindButton.addRelatedView(phoneEdit).addRelatedView(codeEdit).addRelatedView(pwdEdit);

        } else if(bindType == 4){
            pwdEdit.setVisibility(View.GONE);
            bindButton.setText(SdkUtils.getResourceString(R.string.btnChangeBindTxt));
            bindButton.addRelatedView(phoneEdit).addRelatedView(codeEdit);

        }

    }

    @Override
    protected void initViews() {
        closeImage = rootView.findViewById(R.id.imgClose);
        backImage = rootView.findViewById(R.id.imgBack);
        areaText = rootView.findViewById(R.id.tvArea);
        pwdTipText = rootView.findViewById(R.id.tvPwdTip);
        titleText = rootView.findViewById(R.id.tvTitleModule);
        phoneEdit = rootView.findViewById(R.id.etPhone);
        codeEdit = rootView.findViewById(R.id.etCode);
        pwdEdit = rootView.findViewById(R.id.etPwd);
        smsButton = rootView.findViewById(R.id.btnSMS);
        bindButton = rootView.findViewById(R.id.btnBind);
        bindLayout = rootView.findViewById(R.id.layBind);
        areaListView = rootView.findViewById(R.id.listView);

        // The hint stays visible unless the filtered text is 6 to 16 characters long. For example,
        // 5 characters show it and 6 hide it. onClick checks the same range before calling
        // bindPhone.
        pwdEdit.addTextChangedListener(new ChineseFilterWatcher(pwdEdit) {
            @Override
            public void onTextFiltered(Editable text) {
                if(text.length() >= 6 && text.length() <= 16){
                    pwdTipText.setVisibility(View.GONE);
                } else {
                    pwdTipText.setVisibility(View.VISIBLE);
                }

            }
        });

        // Back is consumed by returning true and handled like the close icon: dismiss, finish and
        // report failure 999 with an empty message. Other keys return false and keep their default
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismissAndFinish();
                    BelvazaApi.getInstance().getBindCallBack().onFailed(999, "");
                    return true;
                }

                return false;

            }

        });


    }

    private void updateTitle(){
        if(bindType == 3){
            titleText.setText(SdkUtils.getResourceString(R.string.textViewValue9));
        } else if(bindType == 4){
            titleText.setText(SdkUtils.getResourceString(R.string.textViewValue10));
        }
    }

    @Override
    protected void bindListeners() {
        closeImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        areaText.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {


        int id = v.getId();
        if(id == R.id.imgClose){
            dismissAndFinish();
            BelvazaApi.getInstance().getBindCallBack().onFailed(999, "");
        } else if(id == R.id.tvArea){
            bindLayout.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            areaListView.setVisibility(View.VISIBLE);
            titleText.setText(SdkUtils.getResourceString(R.string.belvazaAreaTxt));
        } else if(id == R.id.imgBack){
            areaListView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
            updateTitle();

        } else if(id == R.id.btnSMS){
            // The checks run in order: an empty number, then SdkUtils.isValueSet with the current
            // area code. Either failure toasts and returns before any verification starts.
            if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error2));
                return;
            }

            if(!SdkUtils.isValueSet(areaCode, phoneEdit.getText().toString())){
                ToastUtils.showToast(SdkUtils.getResourceString(R.string.belvaza_sdk_phone_num_error));
                return;
            }

            requestGeetestVerify(phoneEdit.getText().toString());

        } else if(id == R.id.btnBind){
            // Only mode 3 enforces the password length, and mode 4 sends no password. Other modes
            // ignore the click.
            if(bindType == 3){
                int len = pwdEdit.getText().length();

                if(len < 6 || len > 16){
                    ToastUtils.showToast(SdkUtils.getResourceString(R.string.pwdErrorTxt));
                    return;
                }
                bindPresenter.bindPhone(areaCode, phoneEdit.getText().toString(), codeEdit.getText().toString(), pwdEdit.getText().toString());

            } else if(bindType == 4){
                bindPresenter.changeBindPhone(areaCode, phoneEdit.getText().toString(), codeEdit.getText().toString());

            }

        }

    }

    @Override
    public void onSmsSent() {
        // Presenter callback after a code is sent. Cancelling before starting means a countdown
        // that is already running gets replaced.
        smsButton.cancelCountDown();
        smsButton.startCountDown();
    }

    /**
     * The phone is taken when the button is pressed, but areaCode is read when the challenge
     * reports back.
     */
    private void requestGeetestVerify(String phone){

        geetestHelper.startVerify(new GeetestListener() {
            @Override
            public void onVerifySuccess(GeetestVerifySuccessBean geetestValidateBean) {
                bindPresenter.requestSmsCode(areaCode, phone, "bind", geetestValidateBean);
            }

            @Override
            public void onError( String error) {
                ToastUtils.showToast(error);

            }

            // A skipped challenge still requests the code, passing null in place of the
            // verification result.
            @Override
            public void onVerifySkipped() {
                bindPresenter.requestSmsCode(areaCode, phone, "bind", null);
            }

            @Override
            public void onClosed(int mcode) {

            }

            @Override
            public void onFailed(String code) {

            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the verification helper and stops the SMS countdown when the fragment is
        // destroyed.
        geetestHelper.destroy();

        smsButton.cancelCountDown();

    }

    @Override
    public void showLoading() {
        loadingDialog.show("");
    }

    @Override
    public void showLoadingText(String message) {
        ToastUtils.showToast(message);
    }


    @Override
    public void showError(String message) {

    }

    @Override
    public void onBindPhoneSuccess() {
        // Here the callback runs before dismissing, whereas the close and back paths dismiss
        // first. The number is reported as typed.
        BelvazaApi.getInstance().getBindCallBack().onSuccess(0, phoneEdit.getText().toString());
        dismissAndFinish();

    }

    @Override
    public void onBindPhoneFailed(String message) {
        // The presenter's failure message is forwarded with code 999 and the dialog closes, so a
        // retry needs a new launch.
        BelvazaApi.getInstance().getBindCallBack().onFailed(999, message);
        dismissAndFinish();

    }

    @Override
    public void onChangeBindPhoneSuccess() {
        BelvazaApi.getInstance().getBindCallBack().onSuccess(0, phoneEdit.getText().toString());
        dismissAndFinish();

    }

    @Override
    public void onChangeBindPhoneFailed(String message) {
        BelvazaApi.getInstance().getBindCallBack().onFailed(999, message);
        dismissAndFinish();

    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
