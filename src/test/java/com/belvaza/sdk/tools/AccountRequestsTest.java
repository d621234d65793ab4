/*
 * Runs AccountRequests and the YSMix user plugin against the in-process LocalServer under
 * Robolectric, checking how a server is chosen and how two kinds of upload are sent. The health
 * test starts the app, sets NetConfig's address list by hand, starts the check and polls the
 * healthChecking flag until it ends. The upload test logs a player in, sends game data and
 * feedback through YSMixUser with a callback that the submit helper turns into a string, and
 * compares the form fields LocalServer recorded for each path.
 */
package com.belvaza.sdk.tools;

import static org.junit.Assert.assertEquals;

import com.belvaza.sdk.config.NetConfig;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixNormalCallBack;
import com.ys.sdk.plugin.YSMixUser;

import java.util.Map;
import java.util.function.Consumer;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    /** Of two server addresses, the one that answers the health check is used and stored. */
    @Test
    public void healthCheckChoosesLiveServer() {
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        String live = "http://127.0.0.1:" + LocalServer.start() + "/belvaza/";
        // The dead entry is placed ahead of the live one, and baseUrl starts on it, so the test
        // proves the check moves past an address that does not answer.
        NetConfig.baseUrls = new String[]{"http://127.0.0.1:1/belvaza/", live};
        NetConfig.baseUrl = NetConfig.baseUrls[0];
        AccountRequests.checkServerHealth();
        // checkServerHealth returns before the check is done; waiting for healthChecking to turn
        // false keeps the asserts from reading baseUrl midway.
        UnityHost.waitUntil(() -> !AccountRequests.healthChecking);
        assertEquals(live, NetConfig.baseUrl);
        // The chosen address must also be stored in UserSession, not only in NetConfig.
        assertEquals(live, UserSession.getServerUrl());
    }

    /** Game data and feedback reach the server and report success; what the server refuses reports failure. */
    @Test
    public void gameDataAndFeedbackReachServer() {
        LocalServer.addAccount("player1", "secret1", null, null);
        UnityHost.loggedIn("player1", "secret1");
        YSMixUserGameData data = new YSMixUserGameData();
        data.setDataType(3);
        data.setRoleID("r1");
        data.setRoleName("cap-0042");
        data.setRoleLevel("5");
        data.setServerID("s7");
        data.setServerName("Seventh");
        data.setGameName("fleet");
        data.setGameVipLevel("2");
        assertEquals("success", submit(cb -> YSMixUser.getInstance().submitGameData(data, cb)));
        Map<String, String> sent = LocalServer.lastRequest("/belvaza/auth/game/data/upload");
        // Data type 3 is expected to go out as sceneType "login", with the other fields passed
        // through unchanged, so joining them in order gives one string to compare.
        assertEquals("login r1 cap-0042 5 s7 Seventh fleet 2", String.join(" ", sent.get("sceneType"),
                sent.get("gameRoleId"), sent.get("gameRoleName"), sent.get("gameRoleLevel"), sent.get("gameServerId"),
                sent.get("gameServerName"), sent.get("gameName"), sent.get("gameVipLevel")));
        data.setDataType(9);
        // Changing only the type to 9 makes the server refuse the upload, and the refusal must
        // arrive in onFailed with code 999.
        assertEquals("failed 999", submit(cb -> YSMixUser.getInstance().submitGameData(data, cb)));

        YSMixFeedBackParams feedback = new YSMixFeedBackParams();
        feedback.setType(1);
        feedback.setTitle("crash");
        feedback.setContent("on start");
        feedback.setContactInfo("cap@example.org");
        assertEquals("success", submit(cb -> YSMixUser.getInstance().submitFeedBack(feedback, cb)));
        sent = LocalServer.lastRequest("/belvaza/pass/game/feedback/submit");
        // Feedback type 1 is expected to go out as "bug".
        assertEquals("bug crash on start cap@example.org", String.join(" ", sent.get("type"), sent.get("title"),
                sent.get("content"), sent.get("contactInfo")));
        // Empty content is refused in the same way, with code 999.
        feedback.setContent("");
        assertEquals("failed 999", submit(cb -> YSMixUser.getInstance().submitFeedBack(feedback, cb)));
    }

    /**
     * Runs one callback-based call and blocks until it answers: each of the three callback methods
     * writes a tag into the one-slot array, which the anonymous class can change though the local
     * itself is final, and waitUntil polls until the slot is set. The result is "success", "failed
     * <code>" or "error <code>".
     */
    private static String submit(Consumer<YSMixNormalCallBack> call) {
        String[] result = new String[1];
        call.accept(new YSMixNormalCallBack() {
            @Override
            public void onSuccess(String msg) {
                result[0] = "success";
            }

            @Override
            public void onFailed(YSMixError error) {
                result[0] = "failed " + error.getErrorCode();
            }

            @Override
            public void onError(YSMixError error) {
                result[0] = "error " + error.getErrorCode();
            }
        });
        UnityHost.waitUntil(() -> result[0] != null);
        return result[0];
    }
}
