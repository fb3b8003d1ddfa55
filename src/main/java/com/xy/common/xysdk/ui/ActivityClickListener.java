package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;

import com.ky.sdkwrapper.Utils;

/**
 * Each click passes the clicked view. activity is reached through the final field.
 */
public class ActivityClickListener implements View.OnClickListener {
    final Activity activity;

    ActivityClickListener(XYLoginCenter center, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.rL(new Object[]{this, v, 107, 1768972631748L});
    }
}
