/*
 * When run, removes the guest notice through the XYLoginCenter singleton, not through the center
 * passed in.
 */
package com.xy.common.xysdk.ui;

/**
 * Takes the guest bar away again.
 */
public class HideTouristBarRunnable implements Runnable {
    HideTouristBarRunnable(XYLoginCenter center){}
    
    @Override
    public void run() {
        XYLoginCenter.instance().deltouristsToast();
    }
}
