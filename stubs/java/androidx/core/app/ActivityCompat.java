/*
 * Stand-in for androidx.core.app.ActivityCompat (AndroidX Core, not on Maven Central): only the permission
 * check the code calls, asking the Context as the library does.
 */
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
