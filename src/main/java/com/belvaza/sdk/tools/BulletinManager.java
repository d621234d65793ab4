/*
 * Holds one process-wide bulletin and decides whether it may pop up now for a given login stage. A
 * caller stores the bulletin with setBulletin, then calls showBulletin with a stage. If the
 * bulletin's status is "on", the current time lies within its start and end dates, and its pop
 * type matches the stage, an activity is started. Otherwise the supplied callback's onDismissed
 * fires at once. The callback is kept so notifyDismissed can report the close later.
 */
package com.belvaza.sdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvaza.sdk.model.BelvaZaBulletinResult;
import com.belvaza.sdk.ui.BelvaZaOtherActivity;

/**
 * 公告管理器，管理公告弹窗的状态
 */
public class BulletinManager {
    /**
     * Stage value; showBulletin treats any value other than POP_BEFORE_LOGIN, including this one,
     * as the after-login stage.
     */
    public static final int POP_BEFORE_LOGIN = 1;
    public static final int POP_AFTER_LOGIN = 2;
    private static BulletinManager instance;

    //是否显示
    public boolean shown;
    //当前活动的公告
    public BelvaZaBulletinResult.BelvaZaBulletin bulletin;

    public interface BulletinCallback {
        /**
         * 公告弹窗关闭回调
         */
        void onDismissed();
    }

    private BulletinCallback callback;

    private BulletinManager() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static BulletinManager getInstance() {
        if (instance == null) {
            instance = new BulletinManager();
        }
        return instance;
    }

    /**
     * 是否处于可弹出状态-登录后
     */
    public boolean isAfterLoginValid() {
        // Compares epoch milliseconds against the bulletin's start and end dates with both ends
        // inclusive, so a bulletin ending at 1000 still qualifies at time 1000. A null bulletin
        // returns false before any getter is called.
        long currentTime = System.currentTimeMillis();
        if (bulletin != null && bulletin.getStatus().equals("on")
                && currentTime >= bulletin.getStartDate()
                && currentTime <= bulletin.getEndDate()
                && bulletin.getPopType().equals("afterLogin")) {
            return true;
        }
        return false;
    }

    /**
     * 是否处于可弹出状态-登录前
     */
    public boolean isBeforeLoginValid() {
        long currentTime = System.currentTimeMillis();
        if (bulletin != null && bulletin.getStatus().equals("on")
                && currentTime >= bulletin.getStartDate()
                && currentTime <= bulletin.getEndDate()
                && bulletin.getPopType().equals("beforeLogin")) {
            return true;
        }
        return false;
    }


    public BelvaZaBulletinResult.BelvaZaBulletin getBulletin() {
        return bulletin;
    }

    /**
     * 通知公告弹窗已关闭
     */
    public void notifyDismissed() {
        // Does nothing until showBulletin has stored a callback.
        if (callback != null) {
            callback.onDismissed();
        }

    }

    public void showBulletin(Activity context, int stage, BulletinCallback callback) {
        // Stored before any branch so a later notifyDismissed reaches this same callback, even
        // when the callback has already fired below.
        this.callback = callback;
        if (stage == POP_BEFORE_LOGIN) {
            if (isBeforeLoginValid()) {
                Intent intent = new Intent(context, BelvaZaOtherActivity.class);
                Bundle data = new Bundle();
                data.putInt("BUNDLE_TYPE", 2);
                intent.putExtras(data);
                context.startActivity(intent);
            } else {
                // There is no valid bulletin for this stage, so the caller is released right away
                // instead of waiting for a dismissal.
                callback.onDismissed();
            }
        } else {
            if (isAfterLoginValid()) {
                Intent intent = new Intent(context, BelvaZaOtherActivity.class);
                Bundle data = new Bundle();
                data.putInt("BUNDLE_TYPE", 2);
                intent.putExtras(data);
                context.startActivity(intent);
            } else {
                callback.onDismissed();
            }
        }

    }


    public void setBulletin(BelvaZaBulletinResult.BelvaZaBulletin bulletin) {
        this.bulletin = bulletin;
    }


}
