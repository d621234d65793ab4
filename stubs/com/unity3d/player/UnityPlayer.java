// Stand-in for the Unity engine's UnityPlayer (Unity is not rebuilt here): it holds the current
// activity and, in place of the engine, prints each message sent to the game and keeps it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as "object.method payload". */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String payload) {
        String line = object + "." + method + " " + payload;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("unity <- " + line);
    }
}
