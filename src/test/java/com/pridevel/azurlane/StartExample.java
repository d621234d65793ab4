package com.pridevel.azurlane;

import com.android.billingclient.api.BillingClient;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part, as Android and the Unity side would do it. Run by the README's start
 * command; each message Unity receives is printed as "unity <- MainObject.Name payload".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // What the servers and the store hold: an account, an analytics event, a product.
        LocalServer.addAccount("player1", "secret1", null, null);
        LocalServer.setAdjustToken("level_up", "tok1");
        BillingClient.addProductDetails("gem_60", "60 Gems", "A bag of gems", "NT$30.00", 30_000_000L, "TWD");
        // Init, Login and the login screen as a player uses them, then the other calls in turn.
        MainActivity main = UnityHost.loggedIn("player1", "secret1");
        UnityHost.await(YsSdkCallBack.GetUserInfoSuccess);
        main.Query("[\"gem_60\"]");
        UnityHost.await(YsSdkCallBack.OnQuery);
        main.Pay("{\"productId\":\"gem_60\",\"productName\":\"60 Gems\",\"productDesc\":\"A bag of gems\","
                + "\"totalFee\":\"3000\",\"ratio\":\"10\",\"prodCount\":\"1\",\"coinNum\":\"60\",\"serverId\":\"s1\","
                + "\"serverName\":\"Server 1\",\"serverCode\":\"c1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"1\",\"payNotifyUrl\":\"\",\"vip\":\"0\",\"orderID\":\"cp-1\",\"extension\":\"\","
                + "\"orderSign\":\"\"}");
        UnityHost.await(YsSdkCallBack.PayFailed);
        main.Event("{\"event\":\"level_up\",\"params\":{\"level\":\"2\"}}");
        main.BindGoogle();
        UnityHost.await(YsSdkCallBack.BindSuccess);
        main.Logout();
        UnityHost.await(YsSdkCallBack.LogoutSuccess);
    }
}
