/*
 * Runnable that displays the floating item ball, first creating it on the given activity when none
 * exists yet.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;


/**
 * Shows the float ball on the UI thread: only for a logged-in user, and not once it was hidden
 * (for this run or for ever).
 */
public class ShowFloatBallRunnable implements Runnable {
    ShowFloatBallRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any one condition stops it: no user, hidden for this run, XYLoginCenter disabled, or the
        // stored isForeverHideFloat flag, which defaults to false when unset.
        if (XYLoginCenter.getUser() == null || StringUtils.isHideFloat || !XYLoginCenter.isEnabled
                || (Boolean) SharedPreferencesUtil.getParam(activity, "isForeverHideFloat", false)) {
            return;
        }
        if (XYFloatingItems.get() == null) {
            XYFloatingItems.create(activity);
        }
        XYFloatingItems.display();
    }

    final Activity activity;
}
