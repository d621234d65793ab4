/*
 * WorkManager worker that reads a title, content, icon name and id from its input data, logs them,
 * and posts a notification through YSToolsNotificationUtils, reporting success once that call
 * returns.
 */
package com.ys.util.impl;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWork extends Worker {

    public NotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String title = getInputData().getString("title");
        String content = getInputData().getString("content");
        String iconName = getInputData().getString("iconName");
        // A missing id falls back to 0, so notifications scheduled without one share the id 0.
        int id = getInputData().getInt("id", 0);

        log("title: "+ title + "  content: "+ content +"   id: "+ id);

        YSToolsNotificationUtils.creteNotification(getApplicationContext(),
                title, content, id, iconName);

        return Result.success();
    }

    public void log(String message) {
        Log.e("NotificationWork", message);
    }
}
