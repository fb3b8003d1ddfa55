package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYUserInfo;

/**
 * token and userInfo are fixed at construction. run() passes only this, so both reach the handler
 * through these fields.
 */
public class UserInfoRunnable implements Runnable {
    UserInfoRunnable(XYLoginCenter center, String token, XYUserInfo userInfo) {
        this.token = token;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 79, 1768972631720L});
    }

    final String token;

    final XYUserInfo userInfo;
}
