/*
 * Runs the delayed auto-login. XYForgetPWActivity posts message 0 to its handler, and this
 * callback builds the login request from the account and new password held on the activity and
 * sends it, with LoginCallback handling the reply.
 */
package com.xy.common.xysdk.ui;

import android.os.Handler;
import android.os.Message;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginHandler implements Handler.Callback {
    final XYForgetPWActivity activity;

    LoginHandler(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        String encode = "";
        try {
            // Only the password is URL-encoded; if encoding fails the exception is logged and an
            // empty password value is sent.
            encode = URLEncoder.encode(activity.password, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        StringBuilder params = new StringBuilder();
        params.append("&account=" + activity.account);
        params.append("&password=" + encode);
        params.append("&bd_vid=" + StringUtils.bdVid);
        params.append("&design_id=" + StringUtils.desginId);
        params.append("&is_mini_game=1");

        Soul.loopGet(StringUtils.AESencryption(activity, params, "https://www.gamesdk.example/sdkv3/account/login")).execute(new LoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, activity));

        // Returning false lets Handler's own handleMessage run too. The message's fields are never
        // read, so any message delivered to this handler starts a login.
        return false;
    }
}
