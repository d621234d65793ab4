// Stand-in for the Adjust SDK's Adjust (ad service, not available here): nothing is sent
// anywhere. It keeps and prints ("adjust: ...") what it is given: the config from onCreate
// (Adjust.config), whether an activity is resumed (Adjust.resumed), and every tracked event
// (Adjust.trackedEvents). As Adjust does, an event is dropped when Adjust was not started.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static boolean resumed;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        System.out.println("adjust: started with " + adjustConfig);
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            System.out.println("adjust: not started, event dropped: " + event);
        } else {
            trackedEvents.add(event);
            System.out.println("adjust: event " + event);
        }
    }
}
