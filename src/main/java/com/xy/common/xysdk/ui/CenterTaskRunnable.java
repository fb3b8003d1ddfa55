package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

/**
 * Keeps its CenterContextCallback owner. run() passes only this.
 */
public class CenterTaskRunnable implements Runnable {
    CenterTaskRunnable(CenterContextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 105, 1768972631746L});
    }

    final CenterContextCallback owner;
}
