// Stand-in for androidx.core's ContextCompat (androidx.core.content): hands on to plain Android.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * A null permission is not checked here, while androidx's ContextCompat rejects it with an
 * exception.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
