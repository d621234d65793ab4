package com.pridevel.azurlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ys.sdk.YSMixSDK;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J2 (mix part): Init answers with the mix config and fetches the adjust map. */
    @Test
    public void initSendsConfigAndFetchesAdjustMap() throws Exception {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        JSONObject mix = new JSONObject(UnityHost.await(YsSdkCallBack.INITED))
                .getJSONObject("debugInfo").getJSONObject("mixSdkInfo");
        assertEquals("10001", mix.getString("appId"));
        assertEquals("http://127.0.0.1:18765/mix/", mix.getString("baseUrl"));
        assertEquals("1", mix.getString("channelId"));
        UnityHost.waitUntil(() -> YSMixSDK.getInstance().getAdjustMap() != null);
        assertNotNull(YSMixSDK.getInstance().getAdjustMap().get("purchase"));
    }

    /** J15: the data URI of a launch or a new intent goes to Unity; none gives "". */
    @Test
    public void deepLinksOnCreateAndOnNewIntent() throws Exception {
        MainActivity main = UnityHost.launch();
        assertEquals("", new JSONObject(UnityHost.last(YsSdkCallBack.OnDeepLinking)).getString("data"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?id=7"));
        ActivityController<MainActivity> linked = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("game://open?id=7", new JSONObject(UnityHost.last(YsSdkCallBack.OnDeepLinking)).getString("data"));

        linked.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://again")));
        assertEquals("game://again", new JSONObject(UnityHost.last(YsSdkCallBack.OnDeepLinking)).getString("data"));
    }

    /** J17: code-2 permission results: granted, denied with rationale, denied for good; other codes ignored. */
    @Test
    public void permissionResultsReachUnity() {
        MainActivity main = UnityHost.launch();
        String[] camera = {Manifest.permission.CAMERA};
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(null, UnityHost.last(YsSdkCallBack.OnPermissionRequestResult));

        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CAMERA, UnityHost.last(YsSdkCallBack.OnPermissionRequestResult));

        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, UnityHost.last(YsSdkCallBack.OnPermissionNeverRemind));

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, UnityHost.last(YsSdkCallBack.OnPermissionReject));
    }

    /** J18: the native library pins the calling thread; bindCpu pins to the fastest core or leaves it. */
    @Test
    public void bindsThreadToCore() throws Exception {
        String[] seen = new String[2];
        Thread thread = new Thread(() -> {
            try {
                CpuAffinityDelegate.bindToCpu(0);
                seen[0] = allowedCpus();
                MainActivity.getMaxFreqCPUIndex();
            } catch (Exception e) {
                seen[0] = e.toString();
            }
        });
        thread.start();
        thread.join();
        assertEquals("0", seen[0]);

        MainActivity main = UnityHost.launch();
        String before = allowedCpus();
        int index = MainActivity.getMaxFreqCPUIndex();
        main.bindCpu();
        assertEquals(index >= 0 ? String.valueOf(index) : before, allowedCpus());
    }

    private static String allowedCpus() throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/thread-self/status"))) {
            if (line.startsWith("Cpus_allowed_list:")) {
                return line.substring("Cpus_allowed_list:".length()).trim();
            }
        }
        return null;
    }
}
