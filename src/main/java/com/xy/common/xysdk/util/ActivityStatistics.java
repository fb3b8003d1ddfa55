/*
 * Small wrappers that keep the OAID in SharedPreferencesUtil under "oaid" and the permission
 * answer in PreferenceUtils, so callers need not know the keys.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

public class ActivityStatistics {

    /**
     * The OAID saved by an earlier start, or "" when none is saved.
     */
    public static String getOaid(Context context) {
        return (String) SharedPreferencesUtil.getParam(context, "oaid", "");
    }

    public static void saveOaid(Context context, String oaid) {
        // Overwrites any OAID stored before; getOaid returns this value on later starts.
        SharedPreferencesUtil.setParam(context, "oaid", oaid);
    }

    /**
     * Stores the user's answer to the permission explanation (1 when accepted);
     * PermissionChecker.resetPermission sets it back to 0.
     */
    public static void savePermissionAgreement(Context context, int value) {
        PreferenceUtils.setPermissionsTime(context, value);
    }
}
