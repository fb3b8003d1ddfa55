/*
 * A ResultCallback that writes each outcome to the notice log and changes nothing else, so the
 * caller carries on whatever happens.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.util.Logger;

/**
 * For steps whose result the login does not wait for (the login record, the gift refresh): both
 * outcomes are only logged.
 */
public class LogOnlyResultListener implements ResultCallback {
    /**
     * The center and context are stored, but neither callback reads them.
     */
    LogOnlyResultListener(XYLoginCenter center, Context context) {
        this.loginCenter = center;
        this.context = context;
    }
    
    @Override
    public void onSuccess(String msg) {
        Logger.logNotice("xysdk onSuccess " + msg);
    }

    @Override
    public void onFail(int code, String msg) {
        // Code and message are joined with spaces, e.g. "xysdk onFail 500 timeout".
        Logger.logNotice("xysdk onFail " + code + " " + msg);
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
