/*
 * Fills static state shared across the SDK from the game's first activity; it must run before any
 * code that reads those holders.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

public class ActivityInitUtils {

    /**
     * First step of XYSdkPresenter.onCreate: debug logging follows the game's debug flag, and the
     * game activity and application context become available to LoadingManager and XYHttpUtils.
     */
    public static void init(Activity activity, boolean isDebug) {
        Logger.enabled = isDebug;
        LoadingManager.currentActivity = activity;
        AppContextHolder.context = activity.getApplicationContext();
    }
}
