/*
 * Reads the anti-addiction limits that XYLoginCenter holds statically and, only when a limit is
 * set, opens the dialog through the owner's login center.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import com.xy.common.xysdk.data.XY2AntiAddiction;


/**
 * Shows the anti-addiction dialog when the server set a play-time limit.
 */
public class AntiAddictionRunnable implements Runnable {
    AntiAddictionRunnable(CenterContextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        XY2AntiAddiction limits = XYLoginCenter.antiAddiction;
        // A null reply or a numduration of 0 or less shows nothing; for example duration 30 with
        // numduration 90 shows the dialog.
        if (limits != null && limits.numduration > 0) {
            // owner.context must be an Activity, or this cast throws a ClassCastException.
            owner.loginCenter.AntiAddictionDialog((Activity) owner.context, limits.duration, limits.numduration, limits.isvaild, limits.isOnline, limits.limitDay);
        }
    }

    final CenterContextCallback owner;
}
