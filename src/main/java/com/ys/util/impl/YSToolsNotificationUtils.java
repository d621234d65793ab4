/*
 * Builds and posts one notification. From Android O on, each call creates the channel before tying
 * the builder to it, while older systems use a builder without a channel. NotificationManager keys
 * the notification by id, so posting again with the same id replaces the earlier notification
 * instead of adding a second one.
 */
package com.ys.util.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Posts a notification on the channel named by the string resource notification_channel_name.
 * The small icon is the drawable named iconName in the app package.
 */
public class YSToolsNotificationUtils {
    private static final String CHANNEL_ID = "ys_tools_notification";

    public static void creteNotification(Context context, String title, String content, int id, String iconName) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道名称来自字符串资源 notification_channel_name
            String channelName = resources.getString(resources.getIdentifier("notification_channel_name", "string", packageName));
            // Creating a channel whose ID already exists adds no second channel; the system keeps
            // the existing one and may only update its name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(resources.getIdentifier(iconName, "drawable", packageName));

        manager.notify(id, builder.build());
    }
}
