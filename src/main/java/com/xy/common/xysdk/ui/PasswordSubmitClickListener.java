/*
 * Click handler for the action button on the new-password step. It stores the trimmed password on
 * the activity and rejects an empty one with a toast. Otherwise it sends the account and the
 * URL-encoded password, and PasswordSetCallback handles the reply.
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

class PasswordSubmitClickListener implements View.OnClickListener {
    final XYForgetPWActivity activity;

    PasswordSubmitClickListener(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public void onClick(View v) {
        // The password is kept on the activity because step 5 and LoginHandler reuse it to log in
        // automatically after the reset.
        activity.password = activity.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.password)) {
            ToastUtils.show(activity, "请输入密码", 2);
        } else {
            // The user cannot dismiss this loading dialog; PasswordSetCallback.onSuccess closes
            // it.
            activity.showLoadingNotCancelable();

            String encode = "";
            try {
                encode = URLEncoder.encode(activity.password, "UTF-8");
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }

            StringBuilder params = new StringBuilder();
            params.append("&account=" + activity.account);
            params.append("&password=" + encode);
            Soul.loopGet(StringUtils.AESencryption(activity, params, "https://www.gamesdk.example/sdkv3/profile/pwdSet")).execute(new PasswordSetCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, activity));
        }
    }
}
