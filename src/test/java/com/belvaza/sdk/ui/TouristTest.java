/*
 * Checks the tourist path: a guest login, the bind screen that a later Login opens for a guest,
 * binding to a phone, and the logins after that. The first test runs this end to end and checks
 * that the uid stays the same through binding and the token login. The second closes the bind
 * screen while its phone check is still out. The third round-trips a guest BelvaZaLoginResult
 * through a Parcel, and the fourth clicks the two buttons of TouristBindDialog. The popup helper
 * returns the latest PopupWindow Robolectric recorded for the application.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvaza.sdk.R;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.GsonUtils;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.view.TouristBindDialog;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TouristTest {

    /**
     * A tourist login makes a tourist account; the next Login() logs in by the stored token and,
     * for a tourist, opens the bind screen; bound to a phone it is a normal account, which the next
     * Login() greets with the login-success popup before LoginSuccess, without any screen.
     */
    @Test
    public void touristBindsPhoneAndLogsInByToken() throws Exception {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        UserSession.setToken(""); // no session left by another test in this JVM
        main.Login();
        UnityHost.next().findViewById(R.id.tvTourist).performClick();
        String uid = new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess)).getString("uid");
        // The server recorded a login name beginning with guest_ for the new account.
        assertTrue(LocalServer.lastRequest("/belvaza/pass/user/loginByLoginName").get("loginName").startsWith("guest_"));

        // Drops the first LoginSuccess so that the await after binding waits for a new one.
        UnityHost.clearMessages();
        main.Login();
        Activity bind = UnityHost.next();
        assertEquals(BelvaZaTouristBindActivity.class, bind.getClass());
        bind.findViewById(R.id.btnBind).performClick();
        ((EditText) bind.findViewById(R.id.etPhone)).setText("955501234");
        bind.findViewById(R.id.btnSMS).performClick();
        UnityHost.waitUntil(() -> LocalServer.lastSmsCode() != null);
        // The bind SMS goes out with operType bind, not login.
        assertEquals("bind", LocalServer.lastRequest("/belvaza/pass/sms/send").get("operType"));
        ((EditText) bind.findViewById(R.id.etCode)).setText(LocalServer.lastSmsCode());
        ((EditText) bind.findViewById(R.id.etPwd)).setText("bound123");
        ((CheckBox) bind.findViewById(R.id.btnCheck)).setChecked(true);
        UnityHost.waitUntil(() -> bind.findViewById(R.id.btnComfirm).isEnabled());
        bind.findViewById(R.id.btnComfirm).performClick();
        // Binding keeps the same account, so the uid matches the guest's.
        assertEquals(uid, new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess)).getString("uid"));

        UnityHost.clearMessages();
        main.Login();
        // Now that the account is a normal one, the token login shows a popup rather than a
        // screen.
        UnityHost.waitUntil(() -> popup() != null && popup().isShowing());
        // LoginSuccess is held back while the popup is showing.
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));
        assertEquals(uid, new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess)).getString("uid"));
        // No activity was started for this login.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** Leaving the bind screen while its phone check is out drops the answer instead of crashing. */
    @Test
    public void bindScreenClosedBeforeAnswer() throws Exception {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        UserSession.setToken("");
        main.Login();
        UnityHost.next().findViewById(R.id.tvTourist).performClick();
        UnityHost.await(YsSdkCallBack.LoginSuccess);
        main.Login();
        // The bind screen is started from the application context, so its intent is found on the
        // application's shadow, not on the activity's.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        UnityHost.waitUntil(() -> app.peekNextStartedActivity() != null);
        ActivityController<BelvaZaTouristBindActivity> bind = Robolectric.buildActivity(
                BelvaZaTouristBindActivity.class, app.getNextStartedActivity()).setup();
        bind.get().findViewById(R.id.btnBind).performClick();
        ((EditText) bind.get().findViewById(R.id.etPhone)).setText("955501235");
        bind.get().findViewById(R.id.btnSMS).performClick();
        // The screen is destroyed right after the SMS click, before the answer to the phone-exists
        // check comes back.
        bind.destroy();
        UnityHost.waitUntil(() -> LocalServer.lastRequest("/belvaza/pass/user/isPhoneExist") != null);
        // The pause and the always-true waitUntil give the late answer room to arrive and be
        // handled while the test is still running, so a crash in that handling fails this test.
        Thread.sleep(300);
        UnityHost.waitUntil(() -> true);
    }

    /** A tourist's login result keeps its guest flag and unset user id when parcelled to the bind screen. */
    @Test
    public void touristResultSurvivesParcel() {
        // The JSON has no userId, so the user id must come back null after parcelling.
        BelvaZaLoginResult result = GsonUtils.GsonToBean(
                "{\"errorCode\":\"0\",\"data\":{\"guest\":true,\"token\":\"t1\"}}", BelvaZaLoginResult.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(result, 0);
        // Rewinds to the start before reading back what was written.
        parcel.setDataPosition(0);
        BelvaZaLoginResult back = parcel.readParcelable(BelvaZaLoginResult.class.getClassLoader());
        assertTrue(back.getData().isGuest());
        assertNull(back.getData().getUserId());
        assertEquals("t1", back.getData().getToken());
    }

    /** The tourist dialog shows its buttons; switching account and going back to login both open the login screen. */
    @Test
    public void touristDialogOpensLogin() {
        MainActivity main = UnityHost.launch();
        // Each pass makes a new dialog, so one button's click does not affect the other.
        for (int id : new int[] {R.id.layChange, R.id.layLogin}) {
            TouristBindDialog dialog = new TouristBindDialog(main);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
