package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * When the phone-state permission may be asked for. A refusal in XYPermisonActivity stores its
 * time (PreferenceUtils.setPermissionsWriteTime, in minutes), and the permission is not asked
 * again until 48 hours have passed.
 */
public class PermissionChecker {
    private static final int REASK_MINUTES = 48 * 60;
    private static PermissionChecker instance;

    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * True when no refusal is stored or the last one is at least 48 hours old.
     */
    public boolean shouldRequestPermission(Context context) {
        int nowMinutes = (int) (System.currentTimeMillis() / 1000 / 60);
        return nowMinutes - PreferenceUtils.getPermissionsWriteTime(context) >= REASK_MINUTES;
    }

    /**
     * Clears the agreement that ActivityStatistics.savePermissionAgreement stores when the
     * explanation is accepted.
     */
    public void resetPermission(Context context) {
        PreferenceUtils.setPermissionsTime(context, 0);
    }
}
