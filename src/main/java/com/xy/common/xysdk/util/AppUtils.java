/*
 * Checks for and launches other packages on the device.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * Created on the first getInstance() call. isAppInstalled is the only instance method;
     * launchApp is static.
     */
    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            // For an unknown package, getPackageInfo throws NameNotFoundException, which is how
            // false is detected. Other exceptions propagate to the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity; does nothing when it has none.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity start the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
