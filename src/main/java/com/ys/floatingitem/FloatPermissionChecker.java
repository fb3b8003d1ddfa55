/*
 * Checks the draw-over-other-apps permission at runtime.
 */
package com.ys.floatingitem;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatPermissionChecker {
    /**
     * Whether the app may draw over other apps. Before Android 6 the permission is granted at
     * install time.
     */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The user can switch this in system settings at any time, so the result should not be
            // cached.
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
