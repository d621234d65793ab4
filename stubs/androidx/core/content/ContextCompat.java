// Stand-in for androidx.core's ContextCompat (the AAR is not on the build's class path):
// the calls the project makes, done directly on the framework Context (API 23 and later).
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
