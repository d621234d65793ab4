/*
 * Drives the SMS flows on LoginActivity against LocalServer: the fast phone-login tab,
 * registration by SMS, and the forgotten-password reset. The started helper resets the server and
 * clears the stored token so that each Login opens the login screen. The type, text and click
 * helpers work on views by id, and click waits for the button to be enabled. The tests read the
 * code LocalServer issued for each SMS and the last form it received for a path, both to check
 * what the screen sent and to type the right code back.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.UserSession;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * On the phone tab the chosen area's code goes with the captcha-checked SMS request; a
     * wrong code shows the server's message, the code sent logs in.
     */
    @Test
    public void smsCodeLogsIn() {
        MainActivity main = started();
        LocalServer.addAccount("hkplayer", "secret1", "852", "91234567");
        main.Login();
        Activity login = UnityHost.next();
        // tvFast switches to the phone-login tab, and tvFastArea opens the area list.
        login.findViewById(R.id.tvFast).performClick();
        login.findViewById(R.id.tvFastArea).performClick();
        ListView areas = login.findViewById(R.id.listView);
        // Picks list position 1 by building its row view and clicking it; that row is expected to
        // be Hong Kong +852.
        areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
        assertEquals("Hong Kong +852", text(login, R.id.tvFastArea));
        type(login, R.id.etFastPhone, "91234567");
        // lastSmsCode turns non-null once the server has issued a code for this request.
        login.findViewById(R.id.btnFastSMS).performClick();
        UnityHost.waitUntil(() -> LocalServer.lastSmsCode() != null);
        Map<String, String> sent = LocalServer.lastRequest("/belvaza/pass/sms/send");
        assertEquals("852", sent.get("regionNo"));
        assertEquals("login", sent.get("operType"));
        assertFalse(sent.get("validate").isEmpty()); // the captcha ran first

        String code = LocalServer.lastSmsCode();
        // Any code other than the one sent is wrong; if the sent code is all zeros the test types
        // all ones instead, so the wrong code can never match it.
        type(login, R.id.etFastCode, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.btnFastCheck)).setChecked(true);
        click(login, R.id.btnFastLogin);
        // the text for the server's 51003
        UnityHost.waitUntil(() -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not complete the login.
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));

        type(login, R.id.etFastCode, code);
        click(login, R.id.btnFastLogin);
        UnityHost.await(YsSdkCallBack.LoginSuccess);
    }

    /** Register by SMS makes a new account; "forget password" resets it and the new password logs in. */
    @Test
    public void registerBySmsThenResetPassword() {
        MainActivity main = started();
        main.Login();
        Activity login = UnityHost.next();
        // btnRegiste opens registration; the rest of the form shows only after the SMS request,
        // which the wait on layRegiste marks.
        login.findViewById(R.id.btnRegiste).performClick();
        type(login, R.id.etRegistePhone, "912345678");
        login.findViewById(R.id.btnSMS).performClick();
        UnityHost.waitUntil(() -> login.findViewById(R.id.layRegiste).getVisibility() == View.VISIBLE);
        type(login, R.id.etRegisteCode, LocalServer.lastSmsCode());
        type(login, R.id.etRegisteNickName, "newbie");
        type(login, R.id.etRegistePwd, "first123");
        ((CheckBox) login.findViewById(R.id.btnCheck)).setChecked(true);
        click(login, R.id.btnRegisteComfirm);
        UnityHost.await(YsSdkCallBack.LoginSuccess);

        // Logs out and clears messages, so the next LoginSuccess can only come from the reset
        // password.
        main.Logout();
        UnityHost.await(YsSdkCallBack.LogoutSuccess);
        UnityHost.clearMessages();
        main.Login();
        Activity again = UnityHost.next();
        again.findViewById(R.id.tvForget).performClick();
        type(again, R.id.etForgetPhone, "912345678");
        // Saved before the reset SMS, so the wait can tell the new code from the one sent for
        // registration.
        String registerCode = LocalServer.lastSmsCode();
        again.findViewById(R.id.btnForgetSMS).performClick();
        UnityHost.waitUntil(() -> !registerCode.equals(LocalServer.lastSmsCode()));
        type(again, R.id.etForgetCode, LocalServer.lastSmsCode());
        type(again, R.id.etForgetPwd, "second456");
        click(again, R.id.btnForgetComfirm);
        // After a reset the screen returns to the account tab, where the phone number then works
        // as the login name.
        UnityHost.waitUntil(() -> again.findViewById(R.id.layAccount).getVisibility() == View.VISIBLE);

        type(again, R.id.etAccount, "912345678");
        type(again, R.id.etAccountPwd, "second456");
        click(again, R.id.btnAccountLogin);
        UnityHost.await(YsSdkCallBack.LoginSuccess);
    }

    /** A fresh server and an inited app with no stored session (the other test may have run in this JVM). */
    private static MainActivity started() {
        LocalServer.reset();
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        UserSession.setToken("");
        return main;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a button once the screen has enabled it, as a user can. */
    private static void click(Activity screen, int id) {
        View button = screen.findViewById(id);
        UnityHost.waitUntil(button::isEnabled);
        button.performClick();
    }
}
