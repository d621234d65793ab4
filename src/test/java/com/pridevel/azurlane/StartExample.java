package com.pridevel.azurlane;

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
        // An account the server stand-in holds; Init, Login and the login screen as a player uses them.
        LocalServer.addAccount("player1", "secret1", null, null);
        UnityHost.loggedIn("player1", "secret1");
        UnityHost.await(YsSdkCallBack.GetUserInfoSuccess);
    }
}
