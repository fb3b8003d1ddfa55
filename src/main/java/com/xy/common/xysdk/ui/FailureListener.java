package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.ResultCallback;

/**
 * Both outcomes go through the dispatcher. In onFail, code is boxed to Integer and placed before
 * msg.
 */
public class FailureListener implements ResultCallback {
    FailureListener(XYLoginCenter center, Context context) {
        this.loginCenter = center;
        this.context = context;
    }
    
    @Override
    public void onSuccess(String msg) {
        Utils.rL(new Object[]{this, msg, 57, 1768972631698L});
    }

    @Override
    public void onFail(int code, String msg) {
        Utils.rL(new Object[]{this, code, msg, 58, 1768972631699L});
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
