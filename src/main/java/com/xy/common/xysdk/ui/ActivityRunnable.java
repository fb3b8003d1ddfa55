package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

/**
 * Keeps its ActivityJsonCallback owner. run() passes only this.
 */
public class ActivityRunnable implements Runnable {
    ActivityRunnable(ActivityJsonCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 66, 1768972631707L});
    }


    final ActivityJsonCallback owner;
}
