/*
 * Runnable that sets StringUtils.loginType to 1 and then asks XYLoginCenter to reset login on
 * StringUtils.gameActivity.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.util.StringUtils;


/**
 * Ends the expired session and opens login again.
 */
public class SessionExpiredRunnable implements Runnable {
    SessionExpiredRunnable(ContextJsonCallback owner) {
    }

    @Override
    public void run() {
        StringUtils.loginType = 1;
        XYLoginCenter.instance().resetLogin(StringUtils.gameActivity);
    }
}
