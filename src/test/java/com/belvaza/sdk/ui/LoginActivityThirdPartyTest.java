/*
 * Checks the Google and Facebook buttons on LoginActivity, whose account ids come from static
 * fields on CredentialManager and LoginManager that the tests set. Each test sets the id to sign
 * in with and a flag that cancels the next attempt, opens the login screen through loginScreen,
 * and clicks twice. The cancelled try must show a toast and send no LoginSuccess, and the second
 * try must log in. The @After method puts the ids back, because the fields are static and outlive
 * a test.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.credentials.CredentialManager;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.UserSession;
import com.facebook.login.LoginManager;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityThirdPartyTest {
    /**
     * Read when the class loads, so restoreLocalAccounts can put back the value the field had
     * before any test changed it.
     */
    private static final String GOOGLE_ACCOUNT = CredentialManager.googleAccountId;
    private static final String FACEBOOK_ACCOUNT = LoginManager.userId;

    /** The sign-in stand-ins' local accounts back to what other tests expect. */
    @After
    public void restoreLocalAccounts() {
        CredentialManager.googleAccountId = GOOGLE_ACCOUNT;
        LoginManager.userId = FACEBOOK_ACCOUNT;
    }

    /** Init and Login from the game, with no stored session; returns the login screen it opens. */
    private static Activity loginScreen() {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        // Clears any token left by an earlier test so that Login opens the screen instead of
        // logging in by token.
        UserSession.setToken("");
        main.Login();
        UnityHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Google: a cancelled sign-in shows the reason and no success; a new Google account logs in. */
    @Test
    public void googleButtonLogsIn() throws Exception {
        // An id the server has not seen, so this login creates a new account.
        CredentialManager.googleAccountId = "newcomer@local.test";
        Activity login = loginScreen();
        // The flag affects only the next sign-in, so the second click goes through.
        CredentialManager.cancelNextSignIn = true;
        login.findViewById(R.id.imgGoogle).performClick();
        UnityHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sign-in cancelled by the user", ShadowToast.getTextOfLatestToast());
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));

        login.findViewById(R.id.imgGoogle).performClick();
        UnityHost.await(YsSdkCallBack.LoginSuccess);
        JSONObject info = new JSONObject(UnityHost.await(YsSdkCallBack.GetUserInfoSuccess));
        assertEquals("newcomer@local.test", info.getString("googleId"));
    }

    /**
     * Facebook: a cancelled login shows the tip and no success; the Facebook id the server holds
     * logs into that account, whose bound ids GetUserInfoSuccess lists.
     */
    @Test
    public void facebookButtonLogsIntoKnownAccount() throws Exception {
        LoginManager.userId = "100000000000555";
        // Creates an account with region 886 and a phone number; addAccount returns the user id
        // that the bindings attach to.
        long user = LocalServer.addAccount("fbplayer", "secret1", "886", "912000111");
        // The Facebook binding lets the Facebook login find this account, and the Google binding
        // and the phone number then show up in the user info.
        LocalServer.addBinding(user, "facebook", "100000000000555");
        LocalServer.addBinding(user, "google", "fbplayer@local.test");
        Activity login = loginScreen();
        LoginManager.cancelNextLogin = true;
        login.findViewById(R.id.imgFaceBook).performClick();
        UnityHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // Unlike the Google cancel, a Facebook cancel shows the app's own cancelLoginTip string.
        assertEquals(login.getString(R.string.cancelLoginTip), ShadowToast.getTextOfLatestToast());
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));

        login.findViewById(R.id.imgFaceBook).performClick();
        UnityHost.await(YsSdkCallBack.LoginSuccess);
        JSONObject info = new JSONObject(UnityHost.await(YsSdkCallBack.GetUserInfoSuccess));
        assertEquals("100000000000555", info.getString("facebookId"));
        assertEquals("fbplayer@local.test", info.getString("googleId"));
        assertEquals("912000111", info.getString("phoneId"));
    }
}
