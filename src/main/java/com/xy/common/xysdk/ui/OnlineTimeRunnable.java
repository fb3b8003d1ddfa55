/*
 * When run, asks the XYLoginCenter singleton for the play-time info again, using the context given
 * at construction.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;


/**
 * The next play-time question of XYLoginCenter.getGameOnlineTimeInfo.
 */
public class OnlineTimeRunnable implements Runnable {
    /**
     * The center argument is not kept.
     */
    OnlineTimeRunnable(XYLoginCenter center, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        XYLoginCenter.instance().getGameOnlineTimeInfo(context);
    }

    final Context context;
}
