package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

/**
 * run() passes nothing to the dispatcher except this instance.
 */
public class CenterRunnable implements Runnable {
    CenterRunnable(XYLoginCenter center){}
    
    @Override
    public void run() {
        Utils.rL(new Object[]{this, 63, 1768972631704L});
    }
}
