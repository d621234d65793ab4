/*
 * Sends named events from Java to the Unity scene. Each call uses UnitySendMessage on the
 * GameObject MainObject, with the event name as the method to call and a single string parameter.
 * The constants hold the event names that are used as those method names.
 */
package com.pridevel.azurlane;

import com.unity3d.player.UnityPlayer;

public class YsSdkCallBack{

    public static final String LoginSuccess = "LoginSuccess";
    public static final String BindSuccess = "BindSuccess";
    public static final String UnBindSuccess = "UnBindSuccess";
    public static final String LogoutSuccess = "LogoutSuccess";
    public static final String GetUserInfoSuccess = "GetUserInfoSuccess";

    public static final String EnterMultiWindow = "EnterMultiWindow";
    public static final String ExitMultiWindow = "ExitMultiWindow";
    public static final String OnDeepLinking = "OnDeepLinking";

    public static final String OnQuery = "OnQuery";

    public static final String LoginFailed = "LoginFailed";
    public static final String BindFailed = "BindFailed";
    public static final String UnBindFailed = "UnBindFailed";
    public static final String LogoutFailed = "LogoutFailed";
    public static final String GetUserInfoFailed = "GetUserInfoFailed";
    public static final String ReLogin = "ReLogin";
    public static final String PaySuccess = "PaySuccess";
    public static final String PayFailed = "PayFailed";

    public static final String INITED = "Inited";

    public static final String OnPermissionReject = "OnPermissionReject";
    public static final String OnPermissionNeverRemind = "OnPermissionNeverRemind";
    public static final String OnPermissionRequestResult = "OnPermissionRequestResult";

    /**
     * Must match the name of a GameObject in the running Unity scene that has methods with these
     * event names, since UnitySendMessage looks the object up by this name.
     */
    public static final String UnityReceiver = "MainObject";


    static public void unity3dSendMessage(String methodName, String param) {
        UnityPlayer.UnitySendMessage(UnityReceiver, methodName, param);
    }

    /**
     * Does the same as unity3dSendMessage; MainActivity passes literal strings equal to the
     * permission constants above.
     */
    public static void callBack(String msgName, String msgParam) {
        unity3dSendMessage(msgName, msgParam);
    }

}
