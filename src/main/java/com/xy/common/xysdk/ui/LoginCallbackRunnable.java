package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class LoginCallbackRunnable implements Runnable {
    LoginCallbackRunnable(XYLoginCenter center, Context context, XYLoginCallback callback, boolean loadOpenid) {
        this.loginCenter = center;
        this.context = context;
        this.callback = callback;
        // enabled holds the loadOpenid flag exactly as given and stays fixed for this runnable's
        // life.
        this.enabled = loadOpenid;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 132, 1768972631773L});
    }

    final XYLoginCenter loginCenter;
    final boolean enabled;
    final XYLoginCallback callback;
    final Context context;
}
