package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.ky.sdkwrapper.Utils;

/**
 * run() passes only this. activity is reached through the final field.
 */
public class ActivityTaskRunnable implements Runnable {
    ActivityTaskRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 144, 1768972631785L});
    }

    final Activity activity;
}
