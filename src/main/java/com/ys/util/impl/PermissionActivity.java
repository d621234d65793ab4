/*
 * Activity that requests runtime permissions named by short keys such as "camera" or "location",
 * then reports the results by key and closes. onCreate reads the keys from the intent, maps each
 * to an Android permission name and requests them all with request code 99;
 * onRequestPermissionsResult maps the returned names back to keys with getPermissionDescription
 * and passes them with their results to UtilApi's tools callback. getPermissionState does the same
 * key lookup statically to check one permission without launching the activity. The
 * key-to-permission mapping appears in three separate if-chains, which must be kept in step when a
 * key is added or changed.
 */
package com.ys.util.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    /**
     * Built in onCreate from the intent's keys; unknown keys are skipped, so it can be shorter
     * than the key array.
     */
    public List<String> realPermissions; // 请求权限的具体内容

    /**
     * Keys are compared with equals, so callers must pass these exact lowercase strings.
     */
    public static String Notification = "notification"; //通知
    public static String Camera = "camera"; //相机
    public static String MIC = "microphone"; //麦克风
    public static String Location = "location"; //定位
    public static String Photo = "photo"; //相册
    public static String Calendar = "calendar"; //日历
    public static String Contact = "contact"; //联系人
    public static String Sensors = "sensors"; //传感器
    public static String SMS = "sms"; //短信
    public static String Phone = "phone"; //访问设备信息

    // 将原生权限名转换为权限描述，未知权限返回空字符串
    public String getPermissionDescription(String permission) {
        // Only the ten permissions onCreate can request are recognised; any other name, e.g.
        // ACCESS_COARSE_LOCATION, maps to "".
        if (permission.equals("android.permission.READ_PHONE_STATE")) {
            return Phone;
        }else if (permission.equals("android.permission.SEND_SMS")) {
            return SMS;
        }else if (permission.equals("android.permission.BODY_SENSORS")) {
            return Sensors;
        }else if (permission.equals("android.permission.READ_CONTACTS")) {
            return Contact;
        }else if (permission.equals("android.permission.READ_CALENDAR")) {
            return Calendar;
        }else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return Photo;
        }else if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            return Location;
        }else if (permission.equals("android.permission.RECORD_AUDIO")) {
            return MIC;
        }else if (permission.equals("android.permission.CAMERA")) {
            return Camera;
        }else if (permission.equals("android.permission.POST_NOTIFICATIONS")) {
            return Notification;
        }else{
            return "";
        }

    }

    /**
     * Returns the ContextCompat.checkSelfPermission value, 0 for granted and -1 for denied;
     * "notification" returns 0 without a check below Android 13.
     */
    public static int getPermissionState(Context context, String permission) {
        String realPermission = "";
        if (permission.equals(Notification)) {
            // 低于 Android 13 不需要通知权限，视为已授权
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return 0;
            }
            realPermission = "android.permission.POST_NOTIFICATIONS";
        } else if (permission.equals(Camera)) {
            realPermission = "android.permission.CAMERA";
        } else if (permission.equals(MIC)) {
            realPermission = "android.permission.RECORD_AUDIO";
        } else if (permission.equals(Location)) {
            realPermission = "android.permission.ACCESS_FINE_LOCATION";
        } else if (permission.equals(Photo)) {
            realPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        } else if (permission.equals(Calendar)) {
            realPermission = "android.permission.READ_CALENDAR";
        } else if (permission.equals(Contact)) {
            realPermission = "android.permission.READ_CONTACTS";
        } else if (permission.equals(Sensors)) {
            realPermission = "android.permission.BODY_SENSORS";
        } else if (permission.equals(SMS)) {
            realPermission = "android.permission.SEND_SMS";
        } else if (permission.equals(Phone)) {
            realPermission = "android.permission.READ_PHONE_STATE";
        }
        return ContextCompat.checkSelfPermission(context, realPermission);
    }

    public void log(String msg) {
        Log.d("PermissionActivity", msg);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The launching intent must carry a String[] extra under "permissions"; with no extras or
        // no such key the null array makes the loop throw.
        Bundle bundle = this.getIntent().getExtras();
        String[] permissions = bundle.getStringArray("permissions"); // 需要请求权限具体内容：- 字符串数组

        realPermissions = new ArrayList<>();
        for (String permission : permissions) {
            log(permission);
            // 根据权限请求的相应描述，获取到原生权限请求对应的权限字段，填充到realPermissions中
            if (permission.equals(Notification)) {
                realPermissions.add("android.permission.POST_NOTIFICATIONS");
            } else if (permission.equals(Camera)) {
                realPermissions.add("android.permission.CAMERA");
            } else if (permission.equals(MIC)) {
                realPermissions.add("android.permission.RECORD_AUDIO");
            } else if (permission.equals(Location)) {
                realPermissions.add("android.permission.ACCESS_FINE_LOCATION");
            } else if (permission.equals(Photo)) {
                realPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (permission.equals(Calendar)) {
                realPermissions.add("android.permission.READ_CALENDAR");
            } else if (permission.equals(Contact)) {
                realPermissions.add("android.permission.READ_CONTACTS");
            } else if (permission.equals(Sensors)) {
                realPermissions.add("android.permission.BODY_SENSORS");
            } else if (permission.equals(SMS)) {
                realPermissions.add("android.permission.SEND_SMS");
            } else if (permission.equals(Phone)) {
                realPermissions.add("android.permission.READ_PHONE_STATE");
            }
        }

        // realPermissions示例结果如下：
        // [ android.permission.CAMERA, android.permission.READ_PHONE_STATE, ... ];

        log("permissions size: " + realPermissions.size());

        // Request code 99 is the value onRequestPermissionsResult matches; e.g. keys ["camera",
        // "phone"] request CAMERA and READ_PHONE_STATE in one dialog.
        ActivityCompat.requestPermissions(this, realPermissions.toArray(new String[0]), 99);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,// permissions数组为具体授权权限内容:- 字符串数组
            int[] permissionResult // 权限请求结果: -1 失败；0 成功
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, permissionResult);
        // Results for any other request code are ignored and the activity stays open.
        if (requestCode == 99) {
            // 步骤一：将请求权限回调对应，由权限字段转换为权限描述；
            String[] descriptions = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // descriptions keeps the order of permissions, so descriptions[i] pairs with
                // permissionResult[i] in the callback.
                descriptions[i] = getPermissionDescription(permissions[i]);

                // 低于 Android 13 不需要通知权限，视为已授权
                if (permissions[i].equals("android.permission.POST_NOTIFICATIONS") && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // The platform result array is changed in place, so the callback receives 0
                    // for this entry.
                    permissionResult[i] = 0;
                }
            }

            // 步骤二：通过工具回调，返回权限描述对应的请求结果
            if (UtilApi.getInstance().getToolsCallback() != null) {
                UtilApi.getInstance().getToolsCallback().requestPermissionResult(descriptions, permissionResult);
            }

            // 步骤三：调用完成后关闭页面
            finish();
        }
    }
}
