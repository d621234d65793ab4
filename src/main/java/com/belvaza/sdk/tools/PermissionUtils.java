/*
 * Permission helpers built on ContextCompat and ActivityCompat. They return true when permissions
 * are already held, and otherwise start a system request whose answer arrives later in the
 * Activity's onRequestPermissionsResult.
 */
package com.belvaza.sdk.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionUtils{

    /**
     * 检查权限,如果没权限的话请求权限
     */
    public static boolean checkAndRequest(Activity context, String permission, int requestCode){
        //检查权限
        if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED){
            // True only when ContextCompat and PermissionChecker both report the permission as
            // granted.
            return true;

        } else {  //没有权限，去申请权限吧
            // A false return means a request was started. The answer arrives later in the
            // Activity's onRequestPermissionsResult with requestCode.
            requestPermission(context, requestCode, permission);
            return false;
        }
    }

    public static boolean hasPermissions(Activity context, String... permissions){
        // Only PERMISSION_DENIED counts as missing. With no permissions passed, the method returns
        // true.
        boolean allNeedsGranted = true;
        for(String permission : permissions){
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                allNeedsGranted = false;
            }
        }
        return allNeedsGranted;
    }

    /**
     * 检查所有权限,如果有没有申请过的权限,去申请权限
     */
    public static boolean requestMissingPermissions(Activity context, int requestCode, String... permissions){
        // If any permission is not granted, the whole list is requested, including ones already
        // granted, and false is returned. An empty list returns true without a request.
        boolean needRequest = false;
        for(String permission : permissions){
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest = true;
            }
        }
        if(needRequest){
            ActivityCompat.requestPermissions(context, permissions, requestCode);
            return false;
        }else{
            return true;
        }

    }

    //发出权限申请
    public static void requestPermission(Activity context, int requestCode, String permission) {
        // Only ContextCompat's result decides here. If it reports granted, nothing is requested,
        // even when checkAndRequest returned false because of PermissionChecker.
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
        }
    }

    //权限申请结果回调（空实现）
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


}
