/*
 * Drives PermissionActivity through Robolectric. It starts the activity with short permission
 * names and checks the framework request that the activity makes. It then feeds back a result and
 * checks what the ToolsCallback on the UtilApi singleton receives.
 */
package com.ys.util.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Short names become a code-99 request; the answer reaches the ToolsCallback as short names. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void requestsRealPermissionsAndReportsShortNames() {
        // One-slot arrays let the anonymous callback hand its arguments back to the test.
        String[][] names = new String[1][];
        int[][] grants = new int[1][];
        UtilApi.getInstance().setToolsCallback(new ToolsCallback() {
            public void saveVideoResult(boolean success, String message) { }
            public void startScreenRecordResult(boolean success, String message) { }
            public void stopScreenRecordResult(boolean success, String message) { }
            public void requestPermissionResult(String[] permissions, int[] grantResults) {
                names[0] = permissions;
                grants[0] = grantResults;
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("permissions", new String[]{"camera", "notification", "bogus"});
        // setup() runs create, start and resume, so the request must already be made by the time
        // it returns.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(99, request.requestCode);
        // The request keeps the order of the short names passed in: camera first, then
        // notification.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS},
                request.requestedPermissions);

        // Answers as Android would after the dialog, with camera granted and notification denied.
        activity.onRequestPermissionsResult(99, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new String[]{"camera", "notification"}, names[0]);
        // GRANTED is 0 and DENIED is -1; they reach the callback unchanged, paired by position
        // with the short names.
        assertArrayEquals(new int[]{0, -1}, grants[0]);
        assertTrue(activity.isFinishing());
        // The callback lives on a singleton, so it is cleared to keep it from reaching later tests
        // in the same process.
        UtilApi.getInstance().setToolsCallback(null);
    }
}
