// Stand-in for the Facebook SDK's LoginManager (sign-in service, not available here). No login
// screen opens: logInWithReadPermissions signs in the one local account (userId below), makes a new
// AccessToken for it (random token string, valid for 60 days) the current one, and hands it as
// a LoginResult to the callback registered last, on the main thread. GraphRequest answers that
// account's profile. logOut clears the current token.
//
// Test switch: set LoginManager.cancelNextLogin = true and the next login ends in the callback's
// onCancel() with no token (the switch then resets itself).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    /** The local Facebook account's id (its name and email are in com.facebook.GraphRequest). */
    public static String userId = "100000000000001";

    /** Test switch: the next login is cancelled by the user. */
    public static volatile boolean cancelNextLogin;

    private static final long VALIDITY_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final boolean cancelled = cancelNextLogin;
        cancelNextLogin = false;
        final AccessToken token = cancelled ? null : new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                userId, new Date(System.currentTimeMillis() + VALIDITY_MS));
        if (!cancelled) {
            AccessToken.setCurrentAccessToken(token);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (cancelled) {
                    target.onCancel();
                } else {
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
