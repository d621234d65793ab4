/*
 * Robolectric tests of the mix SDK's server calls. The first test starts the SDK on the beta
 * setting with a stored server address that cannot answer. It waits for the background health
 * check to end, then expects the active and stored base URL to be one of the two standby URLs. The
 * second test logs in with a channel payload carrying a token the server never issued, and expects
 * a failure callback and an empty stored token.
 */
package com.ys.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.callback.YSMixLoginCallBack;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    /**
     * A one-slot array, so the anonymous login callback can record the outcome that the test
     * thread then polls.
     */
    private final String[] result = new String[1];

    private void init() {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
    }

    /** Init probes the configured servers; the first that answers replaces a dead stored one. */
    @Test
    public void initHealthCheckReplacesDeadServer() {
        MainActivity main = UnityHost.launch();
        // Port 1 on the loopback address is where this test expects no server to answer, so the
        // health check must replace this stored URL.
        SdkStorage.setServerUrl("http://127.0.0.1:1/mix/");
        main.Init("beta");
        UnityHost.await(YsSdkCallBack.INITED);
        // INITED alone is not enough: the config is read only after the probing flag drops, or
        // baseUrl could still be the dead one.
        UnityHost.waitUntil(() -> !ServerApi.healthChecking);
        YSMixConfig config = YSMixConfig.getInstance();
        assertEquals(2, config.standbyUrl.length);
        assertEquals(true, Arrays.asList(config.standbyUrl).contains(config.baseUrl));
        assertEquals(config.baseUrl, SdkStorage.getServerUrl());
    }

    /** The mix login refuses a channel login the Belvaza server never issued. */
    @Test
    public void loginWithUnknownChannelSessionFails() {
        init();
        ServerApi.login("{\"errorCode\":0,\"data\":{\"token\":\"forged\"}}", new YSMixLoginCallBack() {
            @Override
            public void loginSuccessed(YSMixLoginInfo info) {
                result[0] = "success";
            }

            @Override
            public void loginFailed(String msg) {
                result[0] = "failed " + msg;
            }
        });
        UnityHost.waitUntil(() -> result[0] != null);
        assertEquals(true, result[0].startsWith("failed"));
        // A refused login must leave no token behind in storage.
        assertEquals("", SdkStorage.getToken());
    }
}
