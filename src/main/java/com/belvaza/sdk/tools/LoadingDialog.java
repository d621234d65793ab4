package com.belvaza.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvaza.sdk.R;

public class LoadingDialog {

    private TextView tipView;
    private Dialog dialog;
    private Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is built on the first call and reused afterwards. If it is already showing, it is
     * closed first so the tip text can change. A null or empty tip shows belvazaDialogTip.
     */
    public void show(String tip) {

        if (dialog == null) {
            createDialog(activity);
        }
        dismiss();
        if (TextUtils.isEmpty(tip)) {
            tipView.setText(SdkUtils.getResourceString(R.string.belvazaDialogTip));
        } else {
            tipView.setText(tip);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.ys4funsdk_activity_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.loading_layout, null);
        tipView = contentView.findViewById(R.id.tvDialogTip);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Cancelable, so the back key closes it without a dismiss call.
        dialog.setCancelable(true);
    }

}
