package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

/**
 * run() passes only this. context is the only value kept.
 */
public class ContextDelayRunnable implements Runnable {
    ContextDelayRunnable(XYLoginCenter center, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 119, 1768972631760L});
    }

    final Context context;
}
