// Stand-in for androidx.core's PermissionChecker (the AAR is not on the build's class path):
// a permission counts as granted when this process holds it.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
