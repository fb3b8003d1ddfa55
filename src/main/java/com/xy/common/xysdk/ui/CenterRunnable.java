package com.xy.common.xysdk.ui;

/**
 * Takes the guest bar away again.
 */
public class CenterRunnable implements Runnable {
    CenterRunnable(XYLoginCenter center){}
    
    @Override
    public void run() {
        XYLoginCenter.instance().deltouristsToast();
    }
}
