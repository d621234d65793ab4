/*
 * Dialog that holds two panels from one layout: an activation-code form and a bulletin viewer,
 * chosen by BUNDLE_TYPE. Type 2 switches to the bulletin, and any other type leaves the panels as
 * inflated. The activation form sends the code with the pending login result and remember flag
 * from the arguments, and on success stores the token and completes login through BelvazaApi. The
 * bulletin renders HTML title and content from BulletinManager and, in inapp link mode, sends link
 * clicks to a web dialog. The dialog cannot be cancelled, and its width follows orientation.
 */
package com.belvaza.sdk.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.loginmodule.ActivationCodeModelImpl;
import com.belvaza.sdk.loginmodule.ActivationCodeView;
import com.belvaza.sdk.model.NormalResult;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.BulletinManager;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ToastUtils;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.tools.BelvazaLogger;
import com.belvaza.sdk.view.EditTextRelateButton;

public class BelvaZaOtherFragment extends DialogFragment implements View.OnClickListener, ActivationCodeView {

    private View rootView;

    private LinearLayout activationLayout, bulletinLayout;
    private ImageView backImage;
    private EditText activationCodeEdit;

    private Button bulletinButton;
    private EditTextRelateButton activationButton;

    private TextView bulletinText, bulletinTitleText;

    private ActivationCodeModelImpl activationPresenter;

    /**
     * Taken from BUNDLE_BIND and passed to the presenter with the code. Its token is stored only
     * after the activation succeeds.
     */
    private BelvaZaLoginResult loginResult;
    private boolean rememberLogin;

    /**
     * Starts at 1, but getInt overwrites it whenever arguments exist, giving 0 if BUNDLE_TYPE is
     * absent. Only 2 changes the visible panel.
     */
    private int dialogType = 1;

    /**
     * Same as the base class helper, repeated because this class extends DialogFragment directly.
     */
    private void dismissAndFinish(){
        this.dismiss();
        if(getActivity() != null) {
            getActivity().finish();
        }

    }

    private void initBulletin(){
        Bundle bundle = getArguments();

        if(bundle != null){
            loginResult = bundle.getParcelable("BUNDLE_BIND");
            rememberLogin = bundle.getBoolean("BUNDLE_BOOLEAN");
            dialogType = bundle.getInt("BUNDLE_TYPE");

        }

        if(dialogType == 2) {
            activationLayout.setVisibility(View.GONE);
            bulletinLayout.setVisibility(View.VISIBLE);

            // Html.fromHtml turns anchors into URLSpans, and LinkMovementMethod makes them respond
            // to taps with the default link handling.
            bulletinText.setText(Html.fromHtml(BulletinManager.getInstance().getBulletin().getContent()));
            bulletinText.setMovementMethod(LinkMovementMethod.getInstance());
            bulletinTitleText.setText(BulletinManager.getInstance().getBulletin().getTitle());

            // Calls equals on the bulletin's link mode, so that value must be non-null.
            if(BulletinManager.getInstance().getBulletin().getLinkOpenMode().equals("inapp")) {
                CharSequence text = bulletinText.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    // Span positions are read from sp, the original text, because style's copies
                    // are cleared below.
                    Spannable sp = (Spannable) bulletinText.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    // clearSpans drops every span, not only links, so the rebuilt text carries
                    // only the BulletinLinkSpans at the original link ranges.
                    SpannableStringBuilder style = new SpannableStringBuilder(text);

                    style.clearSpans();//should clear old spans

                    for (URLSpan url : urls) {
                        BulletinLinkSpan myURLSpan = new BulletinLinkSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    bulletinText.setText(style);
                }
            }
        }

    }

    private void initActivationViews(){
        activationLayout = rootView.findViewById(R.id.layActivation);
        bulletinLayout = rootView.findViewById(R.id.layBulletin);
        backImage = rootView.findViewById(R.id.imgActivationBack);
        activationCodeEdit = rootView.findViewById(R.id.etActivationCode);
        activationButton = rootView.findViewById(R.id.btnActivation);

        bulletinText = rootView.findViewById(R.id.tvBulletin);
        bulletinTitleText = rootView.findViewById(R.id.tvBulletinTitle);
        bulletinButton = rootView.findViewById(R.id.btnBulletin);

        activationButton.addRelatedView(activationCodeEdit);
        activationPresenter = new ActivationCodeModelImpl();
        activationPresenter.attachView(this);

        // The cast requires the button's parent to be a LinearLayout. The margins are 20 dp on the
        // left, top and right and 10 dp on the bottom, converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activationButton.getLayoutParams();
        int margin = SdkUtils.dpToPx(getActivity(), 20);
        layoutParams.setMargins(margin, margin, margin, SdkUtils.dpToPx(getActivity(), 10));
        activationButton.setLayoutParams(layoutParams);

        // Back and outside touches no longer close the dialog. The only exits are the back icon, a
        // successful activation and the bulletin button.
        setCancelable(false);

    }

    private void bindListeners(){
        backImage.setOnClickListener(this);
        activationButton.setOnClickListener(this);
        bulletinButton.setOnClickListener(this);

    }

    @Override
    public void onActivationCodeBound(NormalResult loginResult) {
        // On success the token comes from the login result given at creation, not from the
        // activation response. On failure the server code and message are turned into a toast.
        if(loginResult.isSuccess()){
            UserSession.setTouristLogin(rememberLogin);

            UserSession.setToken(this.loginResult.getData().getToken());
            BelvazaApi.getInstance().loginSuccessed(getActivity(), this.loginResult);
            dismissAndFinish();

        } else {
            ToastUtils.showToast(SdkUtils.getServerResponseMessage(loginResult.getErrorCode(), loginResult.getErrorMsg()));

        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadingText(String text) {
        ToastUtils.showToast(text);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id == R.id.imgActivationBack){
            // Returns to LoginActivity and closes this dialog together with its host activity.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);

            dismissAndFinish();

        } else if(id == R.id.btnActivation){
            //bind the activation code to the account
            activationPresenter.activate(activationCodeEdit.getText().toString(), loginResult, rememberLogin);

        } else if(id == R.id.btnBulletin){
            // The dialog is closed before BulletinManager is told it was dismissed.
            dismissAndFinish();

            BulletinManager.getInstance().notifyDismissed();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        BelvazaLogger.info("dialogFrament, onConfigurationChanged");

        // Both cases resize the same way. Any other orientation value is ignored here, so the
        // previous size stays.
        switch(newConfig.orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                updateDialogSize(newConfig.orientation);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                updateDialogSize(newConfig.orientation);
                break;

        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.belvaza_activation_code, null);


        // initActivationViews must come first because it finds the views that bindListeners and
        // initBulletin use.
        initActivationViews();
        bindListeners();
        initBulletin();

        return rootView;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Sized in onStart, when the dialog window exists. Later rotations are handled in
        // onConfigurationChanged.
        updateDialogSize(getResources().getConfiguration().orientation);
    }

    /**
     * Width is a share of the screen width in pixels. For example, portrait at 1080 px gives
     * (int)(1080*0.9) = 972, and landscape at 1920 px gives (int)(1920*0.7) = 1344. An undefined
     * orientation gives 0.
     */
    private void updateDialogSize(int orientation){
        Dialog dialog = getDialog();
        if(dialog != null){

            int width;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int)(dm.widthPixels*0.7);
            } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                width = (int)(dm.widthPixels*0.9);
            } else {
                width = 0;

            }

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);

        }


    }

    /**
     * Opens the link in a BelvaZaWebDialog, passing the URL under BUNDLE_KEY, instead of leaving it
     * to the default link handler.
     */
    private class BulletinLinkSpan extends ClickableSpan{
        /**
         * The target taken from the original URLSpan.
         */
        String url;
        public BulletinLinkSpan(String url){
            this.url = url;

        }
        @Override
        public void onClick(View widget) {
            BelvazaLogger.info(url);
            DialogFragment dialog = new BelvaZaWebDialog();

            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY", url);
            dialog.setArguments(bundle);

            // Uses the fragment manager that holds this dialog, so the web dialog opens over the
            // bulletin without closing it.
            dialog.show(getFragmentManager(), "dialog");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //不显示下划线
            ds.setUnderlineText(false);
        }
    }
}
