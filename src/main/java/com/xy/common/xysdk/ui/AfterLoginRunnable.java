/*
 * Post-login task that shows the float ball, then starts the VIP service requests.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import com.xy.common.xysdk.util.StringUtils;


/**
 * After a login: the float ball, then the VIP service chain (membership, service info, gifts).
 */
public class AfterLoginRunnable implements Runnable {
    AfterLoginRunnable(XYLoginCenter center, Context context) {
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void run() {
        // Uses the stored StringUtils.gameActivity for the ball, not the context this runnable
        // holds.
        XYLoginCenter.showFloatball(StringUtils.gameActivity);
        // The context passed in goes only to the VIP chain, which starts with the argument 0.
        loginCenter.getVipService(context, 0);
    }

    final XYLoginCenter loginCenter;
    final Context context;
}
