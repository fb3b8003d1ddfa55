/*
 * Bridges the one-click login token callback to QuickLoginManager. When a token arrives,
 * ensureImei runs first, and fetchAuthUserInfo follows on both of its outcomes, so a failed
 * device-id step never stops the login. When an error arrives, its message goes to
 * redirectToLogin.
 */
package com.xy.common.xysdk.ui;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.util.Logger;

/**
 * One-click login's token result. A token goes, once the device id is settled, to the server for
 * the user; an error sends the player back to the login screen.
 */
class OnePassListener extends QuickLoginTokenListener {
    final QuickLoginManager manager;
    final BaseControlActivity activity;

    OnePassListener(QuickLoginManager manager, BaseControlActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onGetTokenSuccess(final String token, final String accessCode) {
        Logger.logNotice("onePass onGetTokenSuccess");
        // token and accessCode are final, so the anonymous callback can pass them on once
        // ensureImei reports back.
        manager.ensureImei(activity, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                manager.fetchAuthUserInfo(activity, token, accessCode);
            }

            @Override
            public void onFail(int code, String msg) {
                manager.fetchAuthUserInfo(activity, token, accessCode);
            }
        });
    }

    @Override
    public void onGetTokenError(String token, String msg) {
        // The token argument is not used; only msg is logged and forwarded.
        Logger.logNotice("onePass onGetTokenError msg = " + msg);
        manager.redirectToLogin(activity, msg);
    }
}
