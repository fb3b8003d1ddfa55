package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

/**
 * run() passes only this. loginCenter and context are reached through the final fields.
 */
public class ShowRunnable implements Runnable {
    ShowRunnable(XYLoginCenter center, Context context) {
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 89, 1768972631730L});
    }

    final XYLoginCenter loginCenter;
    final Context context;
}
