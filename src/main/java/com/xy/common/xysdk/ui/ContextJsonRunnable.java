package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

/**
 * run() passes only this instance to the dispatcher, with no other arguments.
 */
public class ContextJsonRunnable implements Runnable {
    ContextJsonRunnable(ContextJsonCallback owner) {
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 68, 1768972631709L});
    }
}
