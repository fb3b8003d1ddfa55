package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

/**
 * run() passes only this, so loginCenter and context reach the handler through these fields.
 */
public class ContextRunnable implements Runnable {
    ContextRunnable(XYLoginCenter center, Context context) {
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 61, 1768972631702L});
    }

    final XYLoginCenter loginCenter;
    final Context context;
}
