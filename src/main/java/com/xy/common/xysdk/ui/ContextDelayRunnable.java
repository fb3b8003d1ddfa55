package com.xy.common.xysdk.ui;

import android.content.Context;


/**
 * The next play-time question of XYLoginCenter.getGameOnlineTimeInfo.
 */
public class ContextDelayRunnable implements Runnable {
    ContextDelayRunnable(XYLoginCenter center, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        XYLoginCenter.instance().getGameOnlineTimeInfo(context);
    }

    final Context context;
}
