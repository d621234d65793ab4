package com.belvaza.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Host of the SDK's dialog fragments. BUNDLE_TYPE in the extras picks the dialog: 1 invite code
 * and 2 bulletin (BelvaZaOtherFragment), 3 bind phone and 4 change bound phone
 * (BelvaZaBindPhoneFragment), 5 account logoff (BelvaZaAccountLogoffFragment). The extras go to
 * the fragment as its arguments; the fragment finishes this activity when it closes.
 */
public class BelvaZaOtherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        int type = extras == null ? 0 : extras.getInt("BUNDLE_TYPE");
        DialogFragment fragment;
        if (type == 1 || type == 2) {
            fragment = new BelvaZaOtherFragment();
        } else if (type == 3 || type == 4) {
            fragment = new BelvaZaBindPhoneFragment();
        } else if (type == 5) {
            fragment = new BelvaZaAccountLogoffFragment();
        } else {
            finish();
            return;
        }
        fragment.setArguments(extras);
        fragment.show(getFragmentManager(), "BelvaZaOtherActivity");
    }
}
