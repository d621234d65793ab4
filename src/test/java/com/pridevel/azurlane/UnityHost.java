package com.pridevel.azurlane;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvaza.sdk.ui.LoginActivity;
import com.belvaza.sdk.tools.UserSession;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The host's part for tests: the server stand-in, the launch, and waiting for what Unity receives. */
public final class UnityHost {
    private UnityHost() {
    }

    /** Starts the server stand-in and launches the app as Android does; returns the MainActivity it opens. */
    public static MainActivity launch() {
        LocalServer.start();
        clearMessages();
        PrePermissionActivity pre = Robolectric.buildActivity(PrePermissionActivity.class).setup().get();
        Intent next = shadowOf(pre).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Launches, calls Init("release") and Login(), and logs in on the login screen with an account
     * the server holds (LocalServer.addAccount) as a user does; returns once Unity got LoginSuccess.
     */
    public static MainActivity loggedIn(String name, String password) {
        MainActivity main = launch();
        main.Init("release");
        await(YsSdkCallBack.INITED);
        UserSession.setToken(""); // no session left by an earlier test in this JVM, as after a fresh install
        main.Login();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(com.belvaza.sdk.R.id.etAccount)).setText(name);
        ((EditText) login.findViewById(com.belvaza.sdk.R.id.etAccountPwd)).setText(password);
        View button = login.findViewById(com.belvaza.sdk.R.id.btnAccountLogin);
        waitUntil(button::isEnabled);
        button.performClick();
        await(YsSdkCallBack.LoginSuccess);
        return main;
    }

    /**
     * Runs the main looper until the condition holds (10 s at most); its clock moves 100 ms per
     * 20 ms waited, so delayed work (input checks, popups that close by themselves) comes due.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        String prefix = YsSdkCallBack.UnityReceiver + "." + method + " ";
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

    /** Forgets what Unity received so far, so that await waits for a new message. */
    public static void clearMessages() {
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
    }

    /** Waits for the next activity the app starts and brings it up as Android does. */
    public static Activity next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
