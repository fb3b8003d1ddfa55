/*
 * Click handler for the action button on the account-entry step. It reads the typed account,
 * rejects an empty one, applies the resend throttle and then sends the mobile lookup, whose reply
 * AccountLookupCallback handles.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FindAccountClickListener implements View.OnClickListener {
    final XYForgetPWActivity activity;

    FindAccountClickListener(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public void onClick(View v) {
        StringUtils.openisclick(activity, "1", "", "ForgetAccountFind", "1");
        // The trimmed account is stored on the activity because the later code-check, password-set
        // and login requests all read activity.account.
        activity.account = activity.accountInput.getText().toString().trim();

        if (TextUtils.isEmpty(activity.account)) {
            ToastUtils.show(activity, "请输入账号", 2);
        } else {
            // Throttling relies on the resend label: the request is sent only when the label shows
            // the text the countdown's onFinish writes. While the countdown runs it reads, for
            // example, "42秒后重发", and a click only shows a wait toast.
            if (TextUtils.equals("重发验证码", activity.sendCodeText.getText().toString())) {
                activity.showLoadingNotCancelable();

                String encode = "";
                try {
                    // If encoding fails the exception is only logged and the account is sent as an
                    // empty value.
                    encode = URLEncoder.encode(activity.account, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                StringBuilder params = new StringBuilder();
                params.append("&account=" + encode);
                Soul.loopGet(StringUtils.AESencryption(activity, params, "https://www.gamesdk.example/sdkv3/profile/getUserMobile")).execute(new AccountLookupCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, activity));
            } else {
                ToastUtils.show(activity, "操作频繁，请一分钟后再试", 1);
            }
        }
    }
}
