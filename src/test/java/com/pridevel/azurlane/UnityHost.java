package com.pridevel.azurlane;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.robolectric.Robolectric;

/** The host's part for tests: the server stand-in, the launch, and waiting for what Unity receives. */
public final class UnityHost {
    private UnityHost() {
    }

    /** Starts the server stand-in and launches the app as Android does; returns the MainActivity it opens. */
    public static MainActivity launch() {
        LocalServer.start();
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        PrePermissionActivity pre = Robolectric.buildActivity(PrePermissionActivity.class).setup().get();
        Intent next = shadowOf(pre).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper, its clock following real time, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; Unity got " + UnityPlayer.messages);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The payload of the latest message for that method, or null. */
    public static String last(String method) {
        String prefix = YsSdkCallBack.Target_Camera + "." + method + " ";
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i).startsWith(prefix)) {
                    return UnityPlayer.messages.get(i).substring(prefix.length());
                }
            }
        }
        return null;
    }

    /** Waits for a message to that method and returns its payload. */
    public static String await(String method) {
        waitUntil(() -> last(method) != null);
        return last(method);
    }
}
