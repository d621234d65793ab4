// Stand-in for the Facebook SDK's FacebookSdk (sign-in service, not available here). The
// stand-in (see com.facebook.login.LoginManager) needs no setup, so sdkInitialize keeps nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
