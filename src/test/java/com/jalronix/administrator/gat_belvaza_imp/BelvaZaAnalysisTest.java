/*
 * Checks under Robolectric that a game event reaches Adjust only once Init has fetched the
 * name-to-token map, and only when the name is mapped and params are given.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.ys.sdk.YSMixSDK;

import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BelvaZaAnalysisTest {

    /** The application starts Adjust; Event sends an Adjust event only for a mapped name with params. */
    @Test
    public void eventsGoToAdjustByTheAdjustMap() {
        // Adjust is configured with the application context before any activity exists.
        assertSame(RuntimeEnvironment.getApplication(), Adjust.config.context);

        // The token is registered before Init, so the map that Init fetches contains it.
        LocalServer.setAdjustToken("level_up", "tok123");
        MainActivity main = UnityHost.launch();
        assertTrue(Adjust.resumed);
        main.Init("release");
        // Waits so that the lookups in Event below find the level_up token.
        UnityHost.waitUntil(() -> YSMixSDK.getInstance().getAdjustMap() != null);

        main.Event("{\"event\":\"level_up\",\"params\":{\"level\":\"7\",\"role\":\"r1\"}}");
        main.Event("{\"event\":\"unmapped\",\"params\":{\"level\":\"7\"}}");
        main.Event("{\"event\":\"level_up\"}");
        // A single tracked event shows that both the unmapped name and the params-less level_up
        // were dropped.
        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent event = Adjust.trackedEvents.get(0);
        assertEquals("tok123", event.eventToken);
        assertEquals(Map.of("level", "7", "role", "r1"), event.callbackParameters);
    }
}
