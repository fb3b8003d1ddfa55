/*
 * Handles the automatic login that XYForgetPWActivity fires after the password reset. A success
 * reply is decrypted into XYUserInfo and stored in the shared static XYSdkPresenter.userInfo,
 * together with the account and new password taken from the activity. That object is then handed
 * to XYLoginCenter, and a status other than "0" first goes through the activity's showCode check.
 * Transport errors and server failures both close this screen and open XYChangeAccountActivity.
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
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class LoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final LoginHandler owner;

    LoginCallback(LoginHandler loginHandler, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        owner = loginHandler;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // Any network or parse error from the login request ends the reset flow here and sends the
        // user to account switching.
        owner.activity.finish();
        owner.activity.startActivity(new Intent(owner.activity, XYChangeAccountActivity.class));
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = resp.result;
            String data = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            XYSdkPresenter.userInfo = new Gson().fromJson(data, XYUserInfo.class);
            // Account and password are overwritten from the activity after parsing, so whatever
            // the payload holds for them is replaced. type is always set to "0" for logins from
            // this screen.
            XYSdkPresenter.userInfo.account = owner.activity.account;
            XYSdkPresenter.userInfo.password = owner.activity.password;
            XYSdkPresenter.userInfo.type = "0";

            if (!TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                // status must be numeric text for Integer.parseInt; the login continues only from
                // the success callback below.
                owner.activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                    @Override
                    public void fail() {
                        // When the check fails, the destination depends on saved history: any
                        // stored account opens the switcher, and an empty history opens
                        // XYLoginThemeActivity with code 2. This screen finishes either way.
                        AccountHistoryStore accountHistoryStore = new AccountHistoryStore(owner.activity);
                        if (accountHistoryStore.loadHistory().size() > 0) {
                            owner.activity.startActivity(new Intent(owner.activity, XYChangeAccountActivity.class));
                        } else {
                            owner.activity.startActivity(new Intent(owner.activity, XYLoginThemeActivity.class).putExtra("code", 2));
                        }
                        owner.activity.finish();
                    }

                    @Override
                    public void success(String data) {
                        //风控成功
                        XYLoginCenter.instance().onUserLoaded(owner.activity, XYSdkPresenter.userInfo);
                        XYLoginCenter.instance().saveUserInfo(owner.activity, XYSdkPresenter.userInfo);
                        Logger.logNotice("XYForgetPWActivity");
                    }
                });
            } else {
                // In both branches onUserLoaded runs before saveUserInfo, and both use the same
                // static userInfo.
                XYLoginCenter.instance().onUserLoaded(owner.activity, XYSdkPresenter.userInfo);
                XYLoginCenter.instance().saveUserInfo(owner.activity, XYSdkPresenter.userInfo);
                Logger.logNotice("XYForgetPWActivity 22");
            }
        } else {
            // A server-side failure shows the message and then leaves the screen exactly as
            // onError does.
            ToastUtils.show(owner.activity, response.body().msg, 2);
            owner.activity.finish();
            owner.activity.startActivity(new Intent(owner.activity, XYChangeAccountActivity.class));
        }
    }
}
