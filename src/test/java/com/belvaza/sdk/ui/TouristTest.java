package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvaza.sdk.R;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouristTest {

    /**
     * J5: a tourist login makes a tourist account; the next Login() logs in by the stored token and,
     * for a tourist, opens the bind screen; bound to a phone it is a normal account, which the next
     * Login() greets with the login-success popup before LoginSuccess (J6), without any screen.
     */
    @Test
    public void touristBindsPhoneAndLogsInByToken() throws Exception {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        main.Login();
        UnityHost.next().findViewById(R.id.tvTourist).performClick();
        String uid = new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess)).getString("uid");
        assertTrue(LocalServer.lastRequest("/belvaza/pass/user/loginByLoginName").get("loginName").startsWith("guest_"));

        UnityHost.clearMessages();
        main.Login();
        Activity bind = UnityHost.next();
        assertEquals(BelvaZaTouristBindActivity.class, bind.getClass());
        bind.findViewById(R.id.btnBind).performClick();
        ((EditText) bind.findViewById(R.id.etPhone)).setText("955501234");
        bind.findViewById(R.id.btnSMS).performClick();
        UnityHost.waitUntil(() -> LocalServer.lastSmsCode() != null);
        assertEquals("bind", LocalServer.lastRequest("/belvaza/pass/sms/send").get("operType"));
        ((EditText) bind.findViewById(R.id.etCode)).setText(LocalServer.lastSmsCode());
        ((EditText) bind.findViewById(R.id.etPwd)).setText("bound123");
        ((CheckBox) bind.findViewById(R.id.btnCheck)).setChecked(true);
        UnityHost.waitUntil(() -> bind.findViewById(R.id.btnComfirm).isEnabled());
        bind.findViewById(R.id.btnComfirm).performClick();
        assertEquals(uid, new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess)).getString("uid"));

        UnityHost.clearMessages();
        main.Login();
        UnityHost.waitUntil(() -> popup() != null && popup().isShowing());
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));
        assertEquals(uid, new JSONObject(UnityHost.await(YsSdkCallBack.LoginSuccess)).getString("uid"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
