/*
 * Click handler for the action button on step 3. It reads the code currently typed in codeView and
 * sends it with the account and phone for verification, the same request SmsCodeFinishListener
 * sends on its own, with PhoneVerifyCallback handling the reply.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

class VerifyCodeClickListener implements View.OnClickListener {
    final XYForgetPWActivity activity;

    VerifyCodeClickListener(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public void onClick(View v) {
        String smsCode = activity.codeView.getCodeText();
        // Uses the same six-character minimum as the automatic path; an empty or shorter code only
        // shows a toast asking for the code.
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() >= 6) {
            activity.showLoadingNotCancelable();

            StringBuilder params = new StringBuilder();
            params.append("&account=" + activity.account);
            params.append("&mobile=" + activity.phone);
            params.append("&code=" + smsCode);
            Soul.loopGet(StringUtils.AESencryption(activity, params, "https://www.gamesdk.example/sdkv3/profile/authCode")).execute(new PhoneVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, activity));
        } else {
            ToastUtils.show(activity, "请输入验证码", 2);
        }
    }
}
