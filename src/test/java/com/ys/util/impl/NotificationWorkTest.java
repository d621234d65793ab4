/*
 * Runs the notification worker directly on input Data and checks it through Robolectric's
 * NotificationManager shadow. The worker must succeed and post, under id 7, the given title and
 * text, the drawable named by iconName as its small icon, and a channel whose name is the app's
 * notification_channel_name string.
 */
package com.ys.util.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pridevel.azurlane.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification job posts its title, content and icon under its id and succeeds. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWorkTest {

    @Test
    public void postsNotificationAndSucceeds() {
        Context context = RuntimeEnvironment.getApplication();
        Data input = new Data.Builder()
                .putString("title", "Energy full")
                .putString("content", "Come back and play")
                .putInt("id", 7)
                .putString("iconName", "ys_icon_notification")
                .build();

        // doWork is called synchronously on the test thread, with no WorkManager queue in between.
        ListenableWorker.Result result = new NotificationWork(context, new WorkerParameters(input)).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("Energy full", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", posted.extras.getString(Notification.EXTRA_TEXT));
        // The icon arrives only as a name string, so this passes only if the worker turns that
        // name into the matching drawable id.
        assertEquals(R.drawable.ys_icon_notification, posted.getSmallIcon().getResId());
        // The posted channel must exist in the manager with this name; otherwise
        // getNotificationChannel gives null and this line fails.
        assertEquals(context.getString(R.string.notification_channel_name),
                manager.getNotificationChannel(posted.getChannelId()).getName().toString());
    }
}
