/*
 * Exercises account binding through MainActivity's Bind and Unbind calls against LocalServer. The
 * Google and Facebook sign-in classes return ids that the tests put in their static fields.
 * Accounts and bindings are created on the server first, then UnityHost.loggedIn signs in through
 * the login screen. Phone bind and phone change run on BelvaZaOtherActivity's fragment, which
 * phoneScreen brings up and enterPhone fills with the SMS code the server recorded. UnityHost.last
 * scans every message since launch, so a second result of the same kind is awaited by its content,
 * not with await.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.credentials.CredentialManager;

import com.belvaza.sdk.R;
import com.belvaza.sdk.ui.BelvaZaBindPhoneFragment;
import com.belvaza.sdk.ui.BelvaZaOtherActivity;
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

@RunWith(RobolectricTestRunner.class)
public class BindTest {
    /**
     * These values are captured once at class load, before any test changes the shared static
     * fields.
     */
    private static final String GOOGLE_ACCOUNT = CredentialManager.googleAccountId;
    private static final String FACEBOOK_ACCOUNT = LoginManager.userId;

    /** The sign-in stand-ins' local accounts back to what other tests expect. */
    @After
    public void restoreLocalAccounts() {
        CredentialManager.googleAccountId = GOOGLE_ACCOUNT;
        LoginManager.userId = FACEBOOK_ACCOUNT;
    }

    /**
     * BindGoogle binds the signed-in Google account; BindFaceBook with a Facebook id another
     * account holds ends in BindFailed with the server's message, with a free one in BindSuccess.
     */
    @Test
    public void bindGoogleAndFacebook() throws Exception {
        // The first account does the binding; the second only holds the Facebook id that must
        // later collide.
        LocalServer.addAccount("binder", "secret1", null, null);
        long other = LocalServer.addAccount("holder", "secret1", null, null);
        LocalServer.addBinding(other, "facebook", "100000000000777");
        MainActivity main = UnityHost.loggedIn("binder", "secret1");

        CredentialManager.googleAccountId = "binder@local.test";
        main.BindGoogle();
        // Messages were cleared at launch, so this is the test's first BindSuccess.
        JSONObject google = new JSONObject(UnityHost.await(YsSdkCallBack.BindSuccess));
        assertEquals("google", google.getString("platform"));
        // The bound Google id is only required to be non-empty.
        assertFalse(google.getString("id").isEmpty());

        LoginManager.userId = "100000000000777";
        main.BindFaceBook();
        JSONObject failed = new JSONObject(UnityHost.await(YsSdkCallBack.BindFailed));
        assertEquals("facebook", failed.getString("platform"));
        assertEquals("用戶已註冊", failed.getString("msg")); // the text for the server's 51002

        LoginManager.userId = "100000000000888";
        main.BindFaceBook();
        // await would return the Google BindSuccess already present, so this waits until the
        // latest one names facebook.
        UnityHost.waitUntil(() -> UnityHost.last(YsSdkCallBack.BindSuccess).contains("facebook"));
        assertEquals("100000000000888", new JSONObject(UnityHost.last(YsSdkCallBack.BindSuccess)).getString("id"));
    }

    /** BindPhone opens the bind-phone screen; a phone, its SMS code and a password bind it. */
    @Test
    public void bindPhoneOnItsScreen() throws Exception {
        // Null for the last two arguments leaves the account without the prefix and number that
        // the unbind test passes.
        LocalServer.addAccount("phoneless", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("phoneless", "secret1");
        main.BindPhone();
        // Type 3 is the screen BindPhone opens; UnbindPhone's screen below is type 4.
        View screen = phoneScreen(main, 3);
        enterPhone(screen, "912000222");
        ((EditText) screen.findViewById(R.id.etPwd)).setText("secret2");
        screen.findViewById(R.id.btnBind).performClick();
        JSONObject bound = new JSONObject(UnityHost.await(YsSdkCallBack.BindSuccess));
        assertEquals("phone", bound.getString("platform"));
        assertEquals("912000222", bound.getString("id"));
    }

    /**
     * UnbindGoogle / UnbinFaceBook remove the bound ids; UnbindPhone opens the phone screen
     * (type 4) that changes the bound phone, which the next login's user info shows.
     */
    @Test
    public void unbindThirdAndChangePhone() throws Exception {
        long user = LocalServer.addAccount("unbinder", "secret1", "886", "912000333");
        LocalServer.addBinding(user, "google", "unbinder@local.test");
        LocalServer.addBinding(user, "facebook", "100000000000999");
        MainActivity main = UnityHost.loggedIn("unbinder", "secret1");

        main.UnbindGoogle("unbinder@local.test");
        assertEquals("google", new JSONObject(UnityHost.await(YsSdkCallBack.UnBindSuccess)).getString("platform"));
        main.UnbinFaceBook("100000000000999");
        UnityHost.waitUntil(() -> UnityHost.last(YsSdkCallBack.UnBindSuccess).contains("facebook"));

        main.UnbindPhone("");
        View screen = phoneScreen(main, 4);
        enterPhone(screen, "912000444");
        // The change screen is submitted with phone and code only; no password is entered.
        screen.findViewById(R.id.btnBind).performClick();
        UnityHost.waitUntil(() -> UnityHost.last(YsSdkCallBack.UnBindSuccess).contains("phone"));

        // Without this, await would return any GetUserInfoSuccess left from the first login
        // instead of the one for this Login.
        UnityHost.clearMessages();
        main.Login();
        JSONObject info = new JSONObject(UnityHost.await(YsSdkCallBack.GetUserInfoSuccess));
        // Unbound ids come back as empty strings, not as missing keys.
        assertEquals("", info.getString("googleId"));
        assertEquals("", info.getString("facebookId"));
        assertEquals("912000444", info.getString("phoneId"));
    }

    /** Opens the BelvaZaOtherActivity the call started and returns its phone dialog's view. */
    private static View phoneScreen(MainActivity main, int type) {
        // peek leaves the intent queued, so the next line can take it.
        UnityHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BelvaZaOtherActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0, which fails against either expected type.
        assertEquals(type, intent.getIntExtra("BUNDLE_TYPE", 0));
        // Robolectric records started activities without creating them, so the activity is built
        // here from the recorded intent.
        Activity other = Robolectric.buildActivity(BelvaZaOtherActivity.class, intent).setup().get();
        // The wait covers the fragment being added after setup.
        UnityHost.waitUntil(() -> other.getFragmentManager().findFragmentByTag("BelvaZaOtherActivity") != null);
        Fragment fragment = other.getFragmentManager().findFragmentByTag("BelvaZaOtherActivity");
        assertEquals(BelvaZaBindPhoneFragment.class, fragment.getClass());
        return fragment.getView();
    }

    /** Types the phone, asks for the SMS code (captcha passed) and types the code the server sent. */
    private static void enterPhone(View screen, String phone) {
        // The server keeps its last code across requests, so the old one is noted in order to
        // recognise a fresh code.
        String before = LocalServer.lastSmsCode();
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        screen.findViewById(R.id.btnSMS).performClick();
        // The code is still null if no SMS has been sent since the server started.
        UnityHost.waitUntil(() -> LocalServer.lastSmsCode() != null && !LocalServer.lastSmsCode().equals(before));
        ((EditText) screen.findViewById(R.id.etCode)).setText(LocalServer.lastSmsCode());
    }
}
