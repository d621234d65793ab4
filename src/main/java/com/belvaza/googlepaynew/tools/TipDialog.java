/*
 * Shows a centered, cancelable dialog with one line of text over the given activity. The dialog is
 * built on the first show and then reused, with only its text updated on later shows.
 */
package com.belvaza.googlepaynew.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvaza.googlepaynew.R;

public class TipDialog {

    private Activity activity;
    private Dialog dialog;
    private TextView tipView;

    public TipDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title) {
        if (dialog == null) {
            createDialog(activity);
        }
        // createDialog sets tipView together with dialog, so tipView is non-null whenever dialog
        // is.
        tipView.setText(title);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private void createDialog(Activity activity) {
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.belvaza_billing_plugin_dialog, null);
        tipView = view.findViewById(R.id.tvDialogTip);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(true);

    }
}
