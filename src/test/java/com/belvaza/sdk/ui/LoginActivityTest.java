/*
 * Runs the account-and-password login on LoginActivity against LocalServer, from Unity's Init and
 * Login calls to the messages sent back. The login screen is built from the intent MainActivity
 * started. A wrong password must show the server's error toast and send no LoginSuccess; the right
 * one must send LoginSuccess, whose JSON is checked, followed by GetUserInfoSuccess.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvaza.sdk.R;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A wrong password shows the server's message and logs nobody in; the account and password
     * the server knows end in LoginSuccess and GetUserInfoSuccess.
     */
    @Test
    public void accountLoginReachesUnity() throws Exception {
        MainActivity main = UnityHost.launch();
        LocalServer.addAccount("player1", "secret1", null, null);
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        main.Login();
        // Login starts the screen asynchronously; peek waits for the intent without taking it, so
        // the next line can still read it.
        UnityHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("player1");
        ((EditText) login.findViewById(R.id.etAccountPwd)).setText("wrong");
        UnityHost.waitUntil(() -> login.findViewById(R.id.btnAccountLogin).isEnabled());
        login.findViewById(R.id.btnAccountLogin).performClick();
        // the text shown for the server's code 51004
        UnityHost.waitUntil(() -> "用戶名或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        // A failed attempt sends no LoginSuccess.
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));

        ((EditText) login.findViewById(R.id.etAccountPwd)).setText("secret1");
        login.findViewById(R.id.btnAccountLogin).performClick();
        JSONObject success = new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess));
        // sessionId is expected to be "0", and uid and token must both be non-empty.
        assertEquals("0", success.getString("sessionId"));
        assertFalse(success.getString("uid").isEmpty() || success.getString("token").isEmpty());
        // User info follows the login success as a separate message.
        UnityHost.await(YsSdkCallBack.GetUserInfoSuccess);
    }
}
