// Stand-in for the Adjust SDK's OnDeeplinkResponseListener (ad service, not available here): told
// of a deferred deep link; true lets Adjust open it.
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
