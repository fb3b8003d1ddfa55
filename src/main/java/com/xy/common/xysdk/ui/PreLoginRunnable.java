/*
 * Runnable that, when run, asks the QuickLoginManager singleton to prefetch one-click login with
 * the stored context, holding only the references it was given.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;


/**
 * XYLoginCenter.init's posted step: the one-click prefetch, which counts the login latch down.
 */
public class PreLoginRunnable implements Runnable {
    PreLoginRunnable(XYLoginCenter center, Context context) {
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void run() {
        QuickLoginManager.getInstance().preLogin(context);
    }

    final XYLoginCenter loginCenter;
    final Context context;
}
