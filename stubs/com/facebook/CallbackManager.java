// Stand-in for the Facebook SDK's CallbackManager (sign-in service, not available here). The
// login stand-in opens no login screen and delivers its result to the registered callback itself
// (see com.facebook.login.LoginManager), so no activity result belongs to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
