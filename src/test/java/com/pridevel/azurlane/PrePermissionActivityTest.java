/*
 * Tests how the launcher activity handles the notification permission. Setup alone already starts
 * MainActivity, with the tips bar hidden. A denied code-1 result then shows the guide tips and a
 * cancel button when Android would show no rationale, or the second tips in yellow when it would.
 * The sure button then either opens the app's settings page and finishes, or asks for the
 * permission again. A later grant starts MainActivity anew.
 */
package com.pridevel.azurlane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens MainActivity; a code-1 permission result shows the tips or opens it again. */
@RunWith(RobolectricTestRunner.class)
public class PrePermissionActivityTest {
    private final String[] perms = {Manifest.permission.POST_NOTIFICATIONS};

    private PrePermissionActivity launch() {
        PrePermissionActivity pre = Robolectric.buildActivity(PrePermissionActivity.class).setup().get();
        // Taking the MainActivity intent here empties the queue, so later checks see only what the
        // result handling starts.
        Intent opened = shadowOf(pre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(View.GONE, pre.findViewById(R.id.tipsBar).getVisibility());
        return pre;
    }

    @Test
    public void denialWithoutRationaleSendsToSettings() {
        PrePermissionActivity pre = launch();
        // With no rationale flag set, the denial is treated as permanent.
        pre.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        TextView tips = pre.findViewById(R.id.tipsTxt);
        assertEquals(pre.getString(R.string.guideTips), tips.getText().toString());
        assertEquals(View.VISIBLE, pre.findViewById(R.id.pCancelBtn).getVisibility());
        pre.findViewById(R.id.pSureBtn).performClick();
        Intent settings = shadowOf(pre).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(true, pre.isFinishing());
    }

    @Test
    public void denialWithRationaleAsksAgainAndGrantOpensMain() {
        PrePermissionActivity pre = launch();
        // A rationale of true marks the denial as one the app may still ask about again.
        shadowOf(pre.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        pre.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        TextView tips = pre.findViewById(R.id.tipsTxt);
        assertEquals(pre.getString(R.string.secondTips), tips.getText().toString());
        assertEquals(Color.parseColor("#FFFF00"), tips.getCurrentTextColor());
        pre.findViewById(R.id.pSureBtn).performClick();
        // The repeat request uses code 1 again, so its result returns to the same handler.
        assertEquals(1, shadowOf(pre).getLastRequestedPermission().requestCode);

        pre.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(),
                shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
    }
}
