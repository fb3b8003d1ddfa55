/*
 * Click handler that closes the guest bar and then opens account management for the stored
 * activity.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;


/**
 * The "bind" link of the guest bar: the bar goes and account management opens.
 */
public class BindAccountClickListener implements View.OnClickListener {
    final Activity activity;

    BindAccountClickListener(XYLoginCenter center, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both calls go to the singleton instance; the center given to the constructor is not
        // kept.
        XYLoginCenter.instance().deltouristsToast();
        XYLoginCenter.instance().accountManagement(activity);
    }
}
