package com.pridevel.azurlane;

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
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
    }
}
