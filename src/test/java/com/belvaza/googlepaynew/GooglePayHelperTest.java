package com.belvaza.googlepaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.belvaza.sdk.BelvazaApi;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;
import com.unity3d.player.UnityPlayer;
import com.ys.sdk.utils.DeviceInfo;

import java.time.Duration;
import java.util.Map;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePayHelperTest {

    /** The products the billing stand-in offers. */
    private static void stock() {
        BillingClient.addProductDetails("gem_60", "60 Gems", "A bag of gems", "NT$30.00", 30_000_000L, "TWD");
        BillingClient.addProductDetails("gem_300", "300 Gems", "A chest of gems", "NT$150.00", 150_000_000L, "TWD");
    }

    private static String payJson(String orderId, String totalFee) {
        return "{\"productId\":\"gem_60\",\"productName\":\"60 Gems\",\"productDesc\":\"A bag of gems\","
                + "\"totalFee\":\"" + totalFee + "\",\"ratio\":\"10\",\"prodCount\":\"1\",\"coinNum\":\"60\","
                + "\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"serverCode\":\"c1\",\"roleId\":\"r7\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"payNotifyUrl\":\"\",\"vip\":\"0\","
                + "\"orderID\":\"" + orderId + "\",\"extension\":\"ext\",\"orderSign\":\"sign\"}";
    }

    /** The latest order the server holds for that server ("mix" or "belvaza"), or null. */
    private static Map<String, String> lastOrder(String server) {
        Map<String, String> found = null;
        for (Map<String, String> order : LocalServer.orders()) {
            if (order.get("server").equals(server)) {
                found = order;
            }
        }
        return found;
    }

    /** Query lists the known products; an unknown-only list gives ""; bad JSON sends nothing. */
    @Test
    public void queryListsKnownProducts() throws Exception {
        stock();
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        main.Query("[\"gem_60\",\"gem_300\",\"gem_none\"]");
        JSONArray items = new JSONArray(UnityHost.await(YsSdkCallBack.OnQuery));
        assertEquals(2, items.length());
        JSONObject first = items.getJSONObject(0);
        assertEquals("gem_60", first.getString("id"));
        assertEquals("NT$30.00", first.getString("price"));
        assertEquals(30_000_000L, first.getLong("pricem"));
        assertEquals("TWD", first.getString("currenct"));
        assertEquals("A bag of gems", first.getString("desc"));
        assertEquals("60 Gems", first.getString("name"));
        assertEquals("gem_300", items.getJSONObject(1).getString("id"));

        UnityHost.clearMessages();
        main.Query("[\"gem_none\"]");
        assertEquals("", UnityHost.await(YsSdkCallBack.OnQuery));

        UnityHost.clearMessages();
        main.Query("gem_60");
        main.Query("[\"gem_60\"]");
        UnityHost.await(YsSdkCallBack.OnQuery);
        assertEquals(1, UnityPlayer.messages.size());
    }

    /** Pay goes through the mix and Belvaza orders to billing: unpaid fails, paid is verified and succeeds. */
    @Test
    public void payUnpaidFailsAndPaidSucceeds() throws Exception {
        LocalServer.addAccount("buyer1", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("buyer1", "secret1");
        stock();

        Thread.sleep(1000); // BelvazaApi drops a pay within 1 s of one an earlier test made
        main.Pay(payJson("cp-1", "3000"));
        JSONObject failed = new JSONObject(UnityHost.await(YsSdkCallBack.PayFailed));
        Map<String, String> mix = lastOrder("mix");
        Map<String, String> belvaza = lastOrder("belvaza");
        assertEquals("cp-1", mix.get("outOrderNo"));
        assertEquals(mix.get("orderNo"), belvaza.get("outOrderNo"));
        assertEquals("3000", belvaza.get("settlementTotalFee"));
        assertEquals("TWD", belvaza.get("settlementCurrency"));
        assertEquals("unpaid", belvaza.get("status"));
        assertEquals(mix.get("orderNo"), failed.getString("msg"));

        Thread.sleep(1000); // BelvazaApi drops a second pay within 1 s
        BillingClient.setAnswerPaid(true);
        try {
            main.Pay(payJson("cp-2", "3000"));
            JSONObject paid = new JSONObject(UnityHost.await(YsSdkCallBack.PaySuccess));
            assertEquals("cp-2", paid.getString("order_id"));
            assertEquals(lastOrder("mix").get("orderNo"), paid.getString("pay_id"));
            assertEquals("paid", lastOrder("belvaza").get("status"));
            AdjustEvent revenue = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
            assertEquals(paid.getString("pay_id"), revenue.orderId);
            assertEquals(30.0, revenue.revenue, 0.0);
            assertEquals("TWD", revenue.currency);

            // A receipt without the price still reports success, with no revenue traced.
            UnityHost.clearMessages();
            BelvazaApi.getInstance().getPayCallBack().paySuccessed(paid.getString("pay_id"), "{\"orderId\":\"GPA.1\"}");
            assertEquals("cp-2", new JSONObject(UnityHost.await(YsSdkCallBack.PaySuccess)).getString("order_id"));
        } finally {
            BillingClient.setAnswerPaid(false);
        }
    }

    /** A missing key sends nothing, a refused order fails with its message, no token asks for login. */
    @Test
    public void payErrors() throws Exception {
        LocalServer.addAccount("buyer2", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("buyer2", "secret1");
        int orders = LocalServer.orders().size();
        main.Pay(payJson("cp-3", "3000").replace("\"orderSign\"", "\"sign\""));
        main.Pay(payJson("cp-4", "0"));
        assertEquals(DeviceInfo.getLocalizedText("51205", "totalFee must be positive"),
                new JSONObject(UnityHost.await(YsSdkCallBack.PayFailed)).getString("msg"));
        assertEquals(orders, LocalServer.orders().size());
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.contains(".Pay")).count());

        main.Logout();
        UnityHost.await(YsSdkCallBack.LogoutSuccess);
        main.Pay(payJson("cp-5", "3000"));
        assertEquals("", UnityHost.await(YsSdkCallBack.ReLogin));
        assertEquals(orders, LocalServer.orders().size());
    }

    /**
     * A paid purchase the server could not verify (the session timed out) stays stored; the
     * check after the next login verifies it and removes it.
     */
    @Test
    public void unverifiedPurchaseIsVerifiedAfterNextLogin() throws Exception {
        LocalServer.addAccount("buyer3", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("buyer3", "secret1");
        stock();
        int before = LocalServer.orders().size();
        Thread.sleep(1000); // BelvazaApi drops a pay within 1 s of one an earlier test made
        BillingClient.setAnswerPaid(true);
        try {
            main.Pay(payJson("cp-6", "3000"));
            // The server answers under its class lock, so while this block holds it the app runs and
            // the server waits: the session ends after the Belvaza order (this pay's second) is
            // taken and before the app hears of it.
            for (int i = 0; i < 500; i++) {
                synchronized (LocalServer.class) {
                    if (LocalServer.orders().size() == before + 2) {
                        LocalServer.expireTokens();
                        break;
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                Thread.sleep(20);
            }
            UnityHost.await(YsSdkCallBack.ReLogin);
        } finally {
            BillingClient.setAnswerPaid(false);
        }
        String receipt = LocalServer.lastRequest("/belvaza/auth/order/pay/google/play/inapp/notify").get("purchaseReceiptData");
        String purchaseToken = new JSONObject(receipt).getString("purchaseToken");
        Map<String, String> belvaza = lastOrder("belvaza");
        assertEquals(belvaza.get("orderNo"), PurchaseDatabase.getInstance().queryOrdersByVoucher(purchaseToken).get(0).getOrderInfo());
        assertEquals("unpaid", belvaza.get("status"));

        UnityHost.loggedIn("buyer3", "secret1");
        UnityHost.waitUntil(() -> PurchaseDatabase.getInstance().queryOrdersByVoucher(purchaseToken).isEmpty());
        assertEquals("paid", lastOrder("belvaza").get("status"));
        assertNull(UnityHost.last(YsSdkCallBack.PaySuccess));
    }
}
