/*
 * Repeatedly calls PayManager.initPay with the current activity through a Handler message loop.
 * startCheck schedules the first message after the given delay, but only when the static
 * checkEnabled flag is true. Each handled message schedules the next one after
 * BelvaZaPluginApi.BELVAZA_CHECK_TIME. onBackground removes pending messages, which stops the loop
 * until startCheck runs again.
 */
package com.belvaza.sdk.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belvaza.payjar.BelvaZaPluginApi;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.pay.PayManager;

public class PayOrderChecker {
    public static boolean checkEnabled;
    private static PayOrderChecker instance;
    private static final int MSG_CHECK_ORDER = 1;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the instance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_ORDER) {
                queryOrder();
                handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, BelvaZaPluginApi.BELVAZA_CHECK_TIME);
            }
        }
    };

    private PayOrderChecker() {
    }


    public void onBackground() {
        Log.d("orderCheck", "isBackground");
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_ORDER);
        }
    }

    public static PayOrderChecker getInstance() {
        if (instance == null) {
            instance = new PayOrderChecker();
        }
        return instance;
    }

    private void queryOrder() {
        PayManager.initPay(BelvazaApi.getInstance().getActivity());
    }

    public void startCheck(long time) {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_CHECK_ORDER) {
                        // 这里开始定期轮询读取/查询任务
                        queryOrder();
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, BelvaZaPluginApi.BELVAZA_CHECK_TIME);
                    }
                }
            };
        }
        if (checkEnabled) {
            Log.d("orderCheck", "startCheck");
            // Clears any pending check first, so repeated calls keep one loop instead of stacking
            // several.
            handler.removeMessages(MSG_CHECK_ORDER);
            handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, time);

        }
    }
}
