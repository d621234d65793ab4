/*
 * Tests MainActivity the way Unity drives it: Init's config reply and plugin loading, logout and
 * an expired session both ending in ReLogin, deep links, permission results and thread pinning.
 * Each test launches through UnityHost, which starts LocalServer and clears Unity's messages. It
 * then calls MainActivity's public methods and reads the results from what Unity received. Server
 * state is set up with LocalServer before the call that uses it. Results that arrive later are
 * awaited with UnityHost.await or waitUntil, both of which run the main looper.
 */
package com.pridevel.azurlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belvaza.sdk.tools.UserSession;
import com.jalronix.administrator.gat_belvaza_imp.BelvaZaAnalysis;
import com.jalronix.administrator.gat_belvaza_imp.BelvaZaPay;
import com.jalronix.administrator.gat_belvaza_imp.BelvaZaShare;
import com.jalronix.administrator.gat_belvaza_imp.BelvaZaUser;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.plugin.YSMixAnalytics;
import com.ys.sdk.plugin.YSMixPay;
import com.ys.sdk.plugin.YSMixShare;
import com.ys.sdk.plugin.YSMixUser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Init loads the channel plugins and answers with the mix and channel config; it fetches the adjust map. */
    @Test
    public void initSendsConfigAndFetchesAdjustMap() throws Exception {
        MainActivity main = UnityHost.launch();
        // Set after launch but before Init, which is the call that fetches the map.
        LocalServer.setAdjustToken("purchase", "tok1");
        main.Init("release");
        // The INITED payload nests both configs under debugInfo: mixSdkInfo for the mix layer,
        // sdkInfo for the channel.
        JSONObject info = new JSONObject(UnityHost.await(YsSdkCallBack.INITED)).getJSONObject("debugInfo");
        JSONObject mix = info.getJSONObject("mixSdkInfo");
        assertEquals("10001", mix.getString("appId"));
        assertEquals("http://127.0.0.1:18765/mix/", mix.getString("baseUrl"));
        assertEquals("1", mix.getString("channelId"));
        JSONObject channel = info.getJSONObject("sdkInfo");
        assertEquals("20001", channel.getString("appId"));
        assertEquals("http://127.0.0.1:18765/belvaza/", channel.getString("baseUrl"));
        assertTrue(YSMixUser.getInstance().getUserPlugin() instanceof BelvaZaUser);
        // The pay, share and analytics plugins sit in private fields, so they are read by
        // reflection.
        assertTrue(plugin(YSMixPay.getInstance(), "payPlugin") instanceof BelvaZaPay);
        assertTrue(plugin(YSMixShare.getInstance(), "sharePlugin") instanceof BelvaZaShare);
        assertTrue(plugin(YSMixAnalytics.getInstance(), "analyticsPlugin") instanceof BelvaZaAnalysis);
        // The map may still be loading when INITED arrives, so this waits until it holds the token
        // set above.
        UnityHost.waitUntil(() -> YSMixSDK.getInstance().getAdjustMap() != null
                && "tok1".equals(YSMixSDK.getInstance().getAdjustMap().get("purchase")));
    }

    /**
     * getDeclaredField sees only fields declared on the holder's own class; a wrong name throws
     * NoSuchFieldException and fails the test.
     */
    private static Object plugin(Object holder, String field) throws Exception {
        Field f = holder.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(holder);
    }

    /** Logout ends the session on both sides, so a later Pay asks Unity to log in again. */
    @Test
    public void logoutClearsSessionSoPayAsksReLogin() {
        LocalServer.addAccount("player1", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("player1", "secret1");
        main.Logout();
        UnityHost.await(YsSdkCallBack.LogoutSuccess);
        // A cleared session reads as an empty token, not null.
        assertEquals("", UserSession.getToken());
        main.Pay("{\"productId\":\"gem1\",\"productName\":\"Gem\",\"productDesc\":\"Gem\",\"totalFee\":\"100\","
                + "\"ratio\":\"1\",\"prodCount\":\"1\",\"coinNum\":\"1\",\"serverId\":\"s1\",\"serverName\":\"S1\","
                + "\"serverCode\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"R\",\"roleLevel\":\"1\",\"payNotifyUrl\":\"\","
                + "\"vip\":\"0\",\"orderID\":\"cp1\",\"extension\":\"\",\"orderSign\":\"\"}");
        // With no token, Pay answers ReLogin instead of starting a purchase.
        UnityHost.await(YsSdkCallBack.ReLogin);
        // No order reached the server, so Pay stopped before creating one.
        assertTrue(LocalServer.orders().isEmpty());
    }

    /** A Belvaza reply with code 50011 (session timed out) clears the token and asks Unity to log in again. */
    @Test
    public void expiredSessionAsksReLogin() {
        LocalServer.addAccount("player2", "secret2", null, null);
        UnityHost.loggedIn("player2", "secret2");
        // The login's own user info is awaited first, so the ReLogin below can only come from the
        // call made after expiry.
        UnityHost.await(YsSdkCallBack.GetUserInfoSuccess);
        LocalServer.expireTokens();
        YsSdkCenter.GetUserInfo();
        UnityHost.await(YsSdkCallBack.ReLogin);
        assertEquals("", UserSession.getToken());
    }

    /** The data URI of a launch or a new intent goes to Unity; none gives "". */
    @Test
    public void deepLinksOnCreateAndOnNewIntent() throws Exception {
        MainActivity main = UnityHost.launch();
        // A launch without a data URI still sends OnDeepLinking, with an empty data string.
        assertEquals("", new JSONObject(UnityHost.last(YsSdkCallBack.OnDeepLinking)).getString("data"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.pridevel.azurlane://open?id=7"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager proves that the manifest's intent filter routes
        // this scheme to MainActivity.
        ResolveInfo target = main.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // Made explicit so that Robolectric builds exactly that activity with the link as its
        // intent.
        link.setClassName(main, target.activityInfo.name);
        ActivityController<MainActivity> linked = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("com.pridevel.azurlane://open?id=7",
                new JSONObject(UnityHost.last(YsSdkCallBack.OnDeepLinking)).getString("data"));

        // newIntent delivers the second link to the running activity, which reports it again.
        linked.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.pridevel.azurlane://again")));
        assertEquals("com.pridevel.azurlane://again",
                new JSONObject(UnityHost.last(YsSdkCallBack.OnDeepLinking)).getString("data"));
    }

    /** Code-2 permission results: granted, denied with rationale, denied for good; other codes and an interrupted request ignored. */
    @Test
    public void permissionResultsReachUnity() {
        MainActivity main = UnityHost.launch();
        String[] camera = {Manifest.permission.CAMERA};
        // Neither this code-1 result nor the empty arrays that Android gives for an interrupted
        // request send anything, so last stays null.
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        main.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(null, UnityHost.last(YsSdkCallBack.OnPermissionRequestResult));

        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CAMERA, UnityHost.last(YsSdkCallBack.OnPermissionRequestResult));

        // The rationale flag defaults to false, so this denial counts as denied for good; the flag
        // is set true only afterwards, for the reject case.
        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, UnityHost.last(YsSdkCallBack.OnPermissionNeverRemind));

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, UnityHost.last(YsSdkCallBack.OnPermissionReject));
    }

    /** The native library pins the calling thread; bindCpu pins to the fastest core or leaves it. */
    @Test
    public void bindsThreadToCore() throws Exception {
        String[] seen = new String[2];
        // A separate thread keeps the pinning to CPU 0 off the test thread.
        Thread thread = new Thread(() -> {
            try {
                CpuAffinityDelegate.bindToCpu(0);
                seen[0] = allowedCpus();
                // This runs on the pinned thread; if it throws, seen[0] holds the exception text
                // and the assertion fails.
                MainActivity.getMaxFreqCPUIndex();
            } catch (Exception e) {
                seen[0] = e.toString();
            }
        });
        thread.start();
        thread.join();
        // Pinned to CPU 0, the allowed list reads just "0".
        assertEquals("0", seen[0]);

        MainActivity main = UnityHost.launch();
        String before = allowedCpus();
        int index = MainActivity.getMaxFreqCPUIndex();
        main.bindCpu();
        // For a negative index, bindCpu must leave the allowed list as it was.
        assertEquals(index >= 0 ? String.valueOf(index) : before, allowedCpus());
    }

    private static String allowedCpus() throws Exception {
        // On Linux this file gives the CPUs the calling thread may run on, as single numbers or
        // ranges such as 0-7.
        for (String line : Files.readAllLines(Paths.get("/proc/thread-self/status"))) {
            if (line.startsWith("Cpus_allowed_list:")) {
                return line.substring("Cpus_allowed_list:".length()).trim();
            }
        }
        // Null if the file has no such line.
        return null;
    }
}
