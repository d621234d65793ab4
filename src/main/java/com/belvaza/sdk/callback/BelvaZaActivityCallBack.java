/*
 * Forwards an Activity result's request code, result code and Intent.
 */
package com.belvaza.sdk.callback;

import android.content.Intent;

public interface BelvaZaActivityCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
