/*
 * Handles the server reply to a saved-account password login started by
 * XYAutoLoginActivity.loginByPassword. On success it decrypts the returned token into the shared
 * XYSdkPresenter.userInfo and stamps it with the account, password and login type "0". It then
 * enters the game, or first runs the showCode verification when status is not "0". On a failed
 * reply it shows the server message and sends the user back to the login screen with the account
 * filled in, closing this activity.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class AutoLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYAutoLoginActivity activity;
    final String account;
    /**
     * Account and password overwrite whatever the decrypted payload held, and enterGame later
     * saves both into the login history.
     */
    final String password;

    AutoLoginCallback(XYAutoLoginActivity activity, TypeToken typeToken, Context context, String account, String password) {
        super(typeToken, context);
        this.activity = activity;
        this.account = account;
        this.password = password;

    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // Loading is dismissed before branching, so it is closed on both the success and the
        // failure path.
        activity.dismissLoading();
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean res = body.result;
            String resultDecode = StringUtils.AESdecrypt(res.orderNo, res.token);
            Gson gson = new Gson();
            XYSdkPresenter.userInfo = gson.fromJson(resultDecode, XYUserInfo.class);
            XYSdkPresenter.userInfo.account = account;
            XYSdkPresenter.userInfo.password = password;
            // Type "0" marks a password account, so the next auto-login from history takes the
            // loginByPassword path again.
            XYSdkPresenter.userInfo.type = "0";
            XYSdkPresenter.userInfo.isreg = "0";
            String status = XYSdkPresenter.userInfo.status;
            if (!TextUtils.equals(status, "0")) {
                // Status is parsed as an int and handed to showCode. On success the game is
                // entered; on failure the user is sent to the account-switch screen.
                activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                    @Override
                    public void success(String data) {
                        activity.enterGame();
                    }

                    @Override
                    public void fail() {
                        activity.startActivity(new Intent(activity, XYChangeAccountActivity.class));
                        activity.finish();
                    }
                });
                return;
            }

            activity.enterGame();
        } else {
            ToastUtils.show(activity, response.body().msg, 2);
            // The extras code 2, isset and showAccout are read by XYLoginThemeActivity, while the
            // phone path sends code 1 and showPhone instead.
            activity.startActivity(new Intent(activity, XYLoginThemeActivity.class).putExtra("code", 2).putExtra("isset", true).putExtra("showAccout", account));
            activity.finish();
        }
    }
}
