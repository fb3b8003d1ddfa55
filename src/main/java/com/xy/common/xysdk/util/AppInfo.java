/*
 * Thin wrappers over PackageManager for the running package. Every call asks the system again, and
 * nothing is cached.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the host game's own package. Each getter returns "" when the package manager
 * cannot answer.
 */
public class AppInfo {

    public static String getPackageName(Context context) {
        // The only getter without a try block; the package name comes straight from the context.
        return context.getPackageName();
    }

    /**
     * The application label shown under the game's icon.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // String.valueOf turns the CharSequence label into a String.
            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The versionName of the game's package, for example "1.2.0".
     */
    public static String getPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest leaves it out; that case also gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The versionCode of the game's package as text, for example "12".
     */
    public static String getAssetVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is returned as its decimal text.
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
