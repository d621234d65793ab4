/*
 * Checks the invite-code step that LocalServer can require before a login completes. The first
 * test logs in, then adds a code so the account now needs one, and calls Login again, which opens
 * BelvaZaOtherActivity with the activation layout; a wrong code leaves LoginSuccess unsent, and
 * the right one sends it and finishes the screen. The second test meets the same step on
 * LoginActivity after an account login, and recreates that activity before entering the code to
 * check that the step's state survives.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.UserSession;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    /**
     * When the server says the account needs an invite code, the token login asks for it
     * (BelvaZaOtherActivity type 1); an invalid code shows the server's message, a valid one
     * finishes the login.
     */
    @Test
    public void tokenLoginAsksForInviteCode() {
        LocalServer.reset(); // an invite code left by the other test would hold the first login
        LocalServer.addAccount("invited", "secret1", null, null);
        // This first login happens before any code exists, so it succeeds without the invite step.
        MainActivity main = UnityHost.loggedIn("invited", "secret1");
        // Adding a code only after the login is what makes the next token login ask for one.
        LocalServer.addInviteCode("GOOD01");
        // Drops the earlier LoginSuccess so that the later last and await calls see only this
        // login's messages.
        UnityHost.clearMessages();
        main.Login();
        Activity host = UnityHost.next();
        View screen = ((BelvaZaOtherFragment) host.getFragmentManager().findFragmentByTag("BelvaZaOtherActivity")).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layActivation).getVisibility());

        EditText code = screen.findViewById(R.id.etActivationCode);
        code.setText("BAD01");
        // A click before the button is enabled would do nothing, so the test waits for it to
        // enable.
        UnityHost.waitUntil(() -> screen.findViewById(R.id.btnActivation).isEnabled());
        screen.findViewById(R.id.btnActivation).performClick();
        // the text for the server's 51301
        UnityHost.waitUntil(() -> "邀請碼無效".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected code must not complete the login.
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));

        code.setText("GOOD01");
        screen.findViewById(R.id.btnActivation).performClick();
        UnityHost.await(YsSdkCallBack.LoginSuccess);
        // A successful code also closes the invite-code host.
        assertTrue(host.isFinishing());
    }

    /** On the login screen, the invite-code step still finishes the login after the screen is recreated. */
    @Test
    public void inviteStepSurvivesRecreate() {
        MainActivity main = UnityHost.launch();
        LocalServer.addAccount("invited2", "secret1", null, null);
        // Here the code exists before any login, so the account login itself runs into the step.
        LocalServer.addInviteCode("GOOD02");
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        // No stored token, so Login opens LoginActivity rather than logging in by token.
        UserSession.setToken("");
        main.Login();
        UnityHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((EditText) login.get().findViewById(R.id.etAccount)).setText("invited2");
        ((EditText) login.get().findViewById(R.id.etAccountPwd)).setText("secret1");
        UnityHost.waitUntil(() -> login.get().findViewById(R.id.btnAccountLogin).isEnabled());
        login.get().findViewById(R.id.btnAccountLogin).performClick();
        UnityHost.waitUntil(() -> login.get().findViewById(R.id.layActivation).getVisibility() == View.VISIBLE);

        // recreate destroys and rebuilds the activity; the activation layout must come back
        // holding what the step needs for the code to finish the login.
        login.recreate();
        ((EditText) login.get().findViewById(R.id.etActivationCode)).setText("GOOD02");
        UnityHost.waitUntil(() -> login.get().findViewById(R.id.btnActivation).isEnabled());
        login.get().findViewById(R.id.btnActivation).performClick();
        UnityHost.await(YsSdkCallBack.LoginSuccess);
    }
}
