/*
 * Shows the account logoff dialog, where the user can submit a logoff request or withdraw one that
 * is pending. When the view is created, the presenter is attached and asked for the current
 * status, and the answer arrives in showLogoffStatus. That method renders either the pending
 * request's dates or the two-part warning text, and sets the cancelling flag. The cancelling flag
 * decides whether the confirm button submits or withdraws. A successful submission is rendered
 * like a pending status, and a successful withdrawal replaces the text and hides the confirm
 * button. The close icon, the cancel button or a status error dismisses the dialog and finishes
 * the host activity.
 */
package com.belvaza.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.belvaza.sdk.loginmodule.LogoffPresenterImpl;
import com.belvaza.sdk.loginmodule.LogoffView;
import com.belvaza.sdk.model.AccountLogoffInfo;
import com.belvaza.sdk.tools.LoadingDialog;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ToastUtils;

import java.text.SimpleDateFormat;

public class BelvaZaAccountLogoffFragment extends BelvaZaBaseDialogFragment implements View.OnClickListener, LogoffView {

    private ImageView closeImage;
    private TextView contentText;
    private Button cancelButton,confirmButton;

    private LoadingDialog loadingDialog;

    private LogoffPresenterImpl presenter;

    /**
     * True once showCancelDetails has rendered a pending request, and false when the status has no
     * data. onClick reads it to send the confirm button to presenter.cancel() instead of
     * submitLogoff().
     */
    private boolean cancelling;

    @Override
    protected int getLayoutResId() {
        return R.layout.belvaza_account_logoff;
    }

    @Override
    protected void initPresenter() {
        // The loading dialog is created before the status query below, so loading callbacks caused
        // by that query have a dialog to show.
        loadingDialog = new LoadingDialog(getActivity());

        presenter = new LogoffPresenterImpl();
        presenter.attachView(this);

        // This runs from the base onCreateView after initViews, so contentText and the buttons are
        // already found when the status result is rendered.
        presenter.queryLogoffStatus();

    }

    @Override
    protected void initViews() {

        closeImage = rootView.findViewById(R.id.imgClose);
        contentText = rootView.findViewById(R.id.tvContent);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        confirmButton = rootView.findViewById(R.id.btnConfirm);

    }

    @Override
    protected void bindListeners() {
        closeImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id == R.id.imgClose || id == R.id.btnCancel){
            dismissAndFinish();

        } else if(id == R.id.btnConfirm){
            if(cancelling){
                presenter.cancel();
            } else {
                presenter.submitLogoff();
            }

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is only assigned in initPresenter, which runs from onCreateView, so it can be
        // null if the view was never created.
        if(presenter != null) {
            presenter.detachView();
        }

    }

    /**
     * Fills the resource template with the creation date (date only) as the first argument and the
     * logoff date (with time) as the second, then colours only the logoff date. It also sets
     * cancelling and relabels the buttons, so the confirm button withdraws from then on.
     */
    private void showCancelDetails(AccountLogoffInfo.CancelInfo info){
        cancelling = true;

        String content = getString(R.string.belvazaAccountCancelTips2);
        String logoffDate = formatDate(true, info.getLogoffDate());
        String wholeContent = String.format(content, formatDate(false, info.getCreateDate()), logoffDate);

        SpannableString str = new SpannableString(wholeContent);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SdkUtils.getColor(getActivity(), R.color.belvaza_sdk_text_color_blue_light));

        // The span covers index up to index+length, exclusive. For example, a logoff date found at
        // index 40 and 17 characters long colours characters 40 to 56. With INCLUSIVE_EXCLUSIVE,
        // text inserted at the start of the range would take the colour and text at the end would
        // not.
        int index = wholeContent.indexOf(logoffDate);
        str.setSpan(foregroundColorSpan, index, index+logoffDate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        contentText.setText(str);
        cancelButton.setText(getString(R.string.belvazaBtnClose));
        confirmButton.setText(getString(R.string.belvazaCancelLogoff));
        // The pending-request layout uses 380 dp, and the initial warning below uses 436 dp;
        // setDialogWidth converts both to pixels.
        setDialogWidth(380);

    }

    @Override
    public void showLogoffStatus(AccountLogoffInfo info) {

        // Non-null data is rendered as a pending request. Otherwise the two warning strings are
        // concatenated and only the first one is coloured, and cancelling is cleared so confirm
        // submits.
        if(info.getData() != null){
            showCancelDetails(info.getData());

        } else {
            cancelling = false;

            String content = getString(R.string.belvazaAccountCancelTips0) + getString(R.string.belvazaAccountCancelTips1);

            SpannableString str = new SpannableString(content);
            // The span runs from 0 to the first string's length. For example, a first tip of 12
            // characters colours characters 0 to 11, and the second tip keeps the default colour.
            str.setSpan(new ForegroundColorSpan(SdkUtils.getColor(getActivity(), R.color.belvaza_sdk_text_color_blue_light)),0, getString(R.string.belvazaAccountCancelTips0).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            contentText.setText(str);

            setDialogWidth(436);

        }

    }

    @Override
    public void showStatusError(String message) {
        // A failed status query leaves nothing to show, so the message is toasted and the host
        // activity is finished along with the dialog.
        ToastUtils.showToast(message);
        dismissAndFinish();
    }

    /**
     * SimpleDateFormat.format(Object) accepts the boxed long as epoch milliseconds and uses the
     * default locale and time zone. The long pattern adds hours and minutes to the date-only one.
     */
    private String formatDate(boolean longDate, long timestamp){
        SimpleDateFormat format;
        if(longDate){
            format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {
            format = new SimpleDateFormat("yyyy年MM月dd日");

        }

        return format.format(timestamp);

    }

    @Override
    public void showLoading() {
        if(loadingDialog != null){
            loadingDialog.show("");
        }

    }

    @Override
    public void showLoadingText(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLogoffSuccess(AccountLogoffInfo.CancelInfo info) {

        // A submitted request is shown through the same path as a pending status, which also
        // switches the confirm button to withdrawal.
        showCancelDetails(info);
    }

    @Override
    public void showCancelSuccess() {

        contentText.setText(getString(R.string.belvazaAccountCancelTips3));
        contentText.setGravity(Gravity.CENTER);

        // The cast requires contentText's parent in the layout to be a LinearLayout. The margins
        // of 53 dp and 20 dp are converted to pixels before being applied.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
        params.topMargin = SdkUtils.dpToPx(getActivity(), 53);
        params.bottomMargin = SdkUtils.dpToPx(getActivity(), 20);

        contentText.setLayoutParams(params);

        // With confirm hidden, only the close icon and the cancel button remain, and both dismiss
        // and finish.
        confirmButton.setVisibility(View.GONE);

    }

    @Override
    public void showCancelError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showLogoffError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Does nothing when getDialog() returns null. The width is converted from dp to pixels and the
     * height stays wrap_content.
     */
    private void setDialogWidth(int widthRef){
        Dialog dialog = this.getDialog();

        if(dialog != null) {
            int width = SdkUtils.dpToPx(getContext(), widthRef);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);
        }

    }

    /**
     * Starts BelvaZaOtherActivity with BUNDLE_TYPE 5 in its extras.
     */
    public static void launch(Activity activity){
        Intent intent = new Intent(activity, BelvaZaOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TYPE", 5);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
