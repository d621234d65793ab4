/*
 * Forwards a string result to a named method on the Unity GameObject "YSTool_GameObject" through
 * UnityPlayer.UnitySendMessage.
 */
package com.ys.util.impl;

import com.unity3d.player.UnityPlayer;

public class SDKCallbackToUnity {
    /**
     * Method name to pass as methodName when reporting the screen brightness mode.
     */
    public static final String BrightnessMode = "getBrightnessMode"; // 屏幕亮度模式

    public static void unity3dSendMessage(String methodName, String message) {
        UnityPlayer.UnitySendMessage("YSTool_GameObject", methodName, message);
    }
}
