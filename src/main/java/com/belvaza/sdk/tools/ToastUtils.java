package com.belvaza.sdk.tools;

import android.view.Gravity;
import android.widget.Toast;

import com.belvaza.sdk.BelvazaApi;

public class ToastUtils {
    /**
     * One shared Toast, so a new message replaces the shown text instead of queuing another toast.
     */
    private static Toast toast = null;

    static {
        if (null == toast) {
            // Built on first use of this class, so BelvazaApi's context must exist by then.
            toast = Toast.makeText(BelvazaApi.getInstance().getContext(), "", Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(String msg) {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(msg);
        toast.show();
    }


}
