/*
 * Checks PermissionChecker.shouldRequestPermission against the minute count stored under
 * "yybwritepermissionstime": true when nothing is stored, false just after
 * setPermissionsWriteTime, and true again once the stored time is old enough.
 */
package com.xy.common.xysdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    @Test
    public void phoneStateIsAskedAgainOnlyFortyEightHoursAfterARefusal() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionChecker checker = PermissionChecker.getInstance();
        assertTrue(checker.shouldRequestPermission(app));

        PreferenceUtils.setPermissionsWriteTime(app);
        assertFalse(checker.shouldRequestPermission(app));

        // The stored time counts minutes since the epoch. 47 * 60 = 2820 minutes back still gives
        // false and 48 * 60 = 2880 gives true, so the cutoff lies after 47 hours and no later than
        // 48.
        int nowMinutes = (int) (System.currentTimeMillis() / 1000 / 60);
        SharedPreferencesUtil.setParam(app, "yybwritepermissionstime", nowMinutes - 47 * 60);
        assertFalse(checker.shouldRequestPermission(app));
        SharedPreferencesUtil.setParam(app, "yybwritepermissionstime", nowMinutes - 48 * 60);
        assertTrue(checker.shouldRequestPermission(app));
    }
}
