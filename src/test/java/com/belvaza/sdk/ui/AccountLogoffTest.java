/*
 * Drives the account-logoff screen that MainActivity.Delete starts, a BelvaZaAccountLogoffFragment
 * inside BelvaZaOtherActivity, against LocalServer. The open helper calls Delete, builds the
 * started activity from the recorded intent and waits until the status text is filled in; content
 * reads that text. The first test submits a request, checks the pending text names today's date,
 * reopens the screen to see the request kept, then cancels it. The second destroys the host
 * activity right after submitting, to check that the late answer is dropped while the request is
 * still kept.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;

import java.text.SimpleDateFormat;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountLogoffTest {

    /** Delete opens the logoff screen; a submitted request is kept and shown with its dates; cancel clears it. */
    @Test
    public void submitShowsDatesAndCancelClearsIt() {
        LocalServer.addAccount("leaver", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("leaver", "secret1");
        View screen = open(main);
        String notice = content(screen);
        // With no request pending, the text begins with the first cancel tip resource.
        assertTrue(notice, notice.startsWith(screen.getContext().getString(R.string.belvazaAccountCancelTips0)));

        // Today's date, in the pattern the pending text uses.
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(System.currentTimeMillis());
        screen.findViewById(R.id.btnConfirm).performClick();
        // The answer to the confirm click arrives asynchronously; the text changing away from the
        // notice marks its arrival.
        UnityHost.waitUntil(() -> !content(screen).equals(notice));
        String pending = content(screen);
        assertTrue(pending, pending.contains(today));

        View again = open(main);
        // A newly opened screen shows the same pending text, so the pending state outlives the
        // screen that created it.
        assertEquals(pending, content(again));
        // On a pending request the same confirm button cancels it.
        again.findViewById(R.id.btnConfirm).performClick();
        String cancelled = again.getContext().getString(R.string.belvazaAccountCancelTips3);
        UnityHost.waitUntil(() -> content(again).equals(cancelled));

        // After the cancel, a new screen shows the original notice again.
        assertEquals(notice, content(open(main)));
    }

    /** Leaving the screen while its logoff request is out drops the answer; the screen opens again with the request kept. */
    @Test
    public void answerAfterLeavingIsDropped() {
        LocalServer.addAccount("leaver2", "secret1", null, null);
        MainActivity main = UnityHost.loggedIn("leaver2", "secret1");
        // This test builds the screen itself rather than through open, because it needs the
        // ActivityController in order to destroy the host.
        main.Delete();
        ActivityController<BelvaZaOtherActivity> host = Robolectric.buildActivity(BelvaZaOtherActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View screen = ((BelvaZaAccountLogoffFragment) host.get().getFragmentManager()
                .findFragmentByTag("BelvaZaOtherActivity")).getView();
        UnityHost.waitUntil(() -> !content(screen).isEmpty());
        screen.findViewById(R.id.btnConfirm).performClick();
        // Destroying the host right after the click leaves the logoff answer with no screen to
        // update.
        host.destroy();
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(System.currentTimeMillis());
        // Reopening shows today's date, so the request submitted before the destroy was still
        // kept.
        assertTrue(content(open(main)).contains(today));
    }

    /** Calls Delete as Unity does, starts the screen it asks for and returns its view once the status shows. */
    private static View open(MainActivity main) {
        main.Delete();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BelvaZaOtherActivity.class.getName(), intent.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(BelvaZaOtherActivity.class, intent).setup().get();
        View screen = ((BelvaZaAccountLogoffFragment) host.getFragmentManager()
                .findFragmentByTag("BelvaZaOtherActivity")).getView();
        UnityHost.waitUntil(() -> !content(screen).isEmpty());
        return screen;
    }

    private static String content(View screen) {
        return ((TextView) screen.findViewById(R.id.tvContent)).getText().toString();
    }
}
