/*
 * Runs when the code input on step 3 reports a finished code and sends that code, with the account
 * and the bound mobile, for verification; AuthCodeCallback handles the reply.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

class SmsCodeFinishListener implements XY_CodeView.CodeFinishListener {
    final XYForgetPWActivity activity;

    SmsCodeFinishListener(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public void onCodeFinish(String code) {
        // An empty code or one shorter than six characters is rejected with a toast and no
        // request; for example "12345" is refused and "123456" is sent.
        if (!TextUtils.isEmpty(code) && code.length() >= 6) {
            // The non-cancelable loading dialog stays up until AuthCodeCallback dismisses it.
            activity.showLoadingNotCancelable();

            StringBuilder params = new StringBuilder();
            params.append("&account=" + activity.account);
            params.append("&mobile=" + activity.phone);
            params.append("&code=" + code);
            Soul.loopGet(StringUtils.AESencryption(activity, params, "https://www.gamesdk.example/sdkv3/profile/authCode")).execute(new AuthCodeCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, activity));
        } else {
            ToastUtils.show(activity, "短信验证码错误", 2);
        }
    }
}
