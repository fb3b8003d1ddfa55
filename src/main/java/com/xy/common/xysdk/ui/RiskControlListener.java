/*
 * Receives the outcome of the captcha shown by verifyRiskControl on the success step and decides
 * how the automatic login goes on. Passing results schedule the login message on the activity's
 * handler. Other results hand over to XYLoginThemeActivity or to a mobile-code send, whose reply
 * RiskRetryCallback handles.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;

import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

class RiskControlListener implements RiskManager.RiskListener {
    final XYForgetPWActivity activity;

    RiskControlListener(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public void onVerifyResult(int result) {
        if (result != 0) {
            if (result != 1) {
                // Only results 0, 1 and 2 are acted on; any other value does nothing, and no login
                // is scheduled from here.
                if (result == 2) {
                    RiskManager.getInstance().sendMobileCode(activity, new RiskRetryCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                    }, activity));
                }
            } else {
                // Request code 10022 brings the result back to
                // XYForgetPWActivity.onActivityResult, which can then schedule the login.
                activity.startActivityForResult(new Intent(activity, XYLoginThemeActivity.class).putExtra("code", 9).putExtra("isFromForgetPW", true), 10022);
            }
        } else {
            // removeMessages before the 3 s delayed send keeps a single pending login, even if
            // both this and onPass fire.
            activity.handler.removeMessages(0);
            activity.handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onPass(String pass) {
        activity.handler.removeMessages(0);
        activity.handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onFail(int code, String msg) {
        ToastUtils.show(activity, msg, 2);
    }
}
