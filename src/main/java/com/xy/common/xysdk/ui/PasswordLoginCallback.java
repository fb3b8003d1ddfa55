/*
 * Handles the reply to an account and password login made from the theme activity. A success is
 * decrypted into the shared userInfo together with the typed account and password. Error "222"
 * under the matching risk settings logs an error event and asks for a restart, and any other error
 * shows the server message. Status "0" loads and saves at once; any other status needs showCode to
 * succeed first.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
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

/**
 * Handles the password-login response: decrypts the payload into the shared userInfo, then logs in
 * directly or after a code check.
 */
class PasswordLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYLoginThemeActivity activity;
    /**
     * The typed account. It is also the id sent with the error event on "222".
     */
    final String account;
    final String password;

    /**
     * The raw TypeToken and ctx go to XYJsonCallback.
     */
    PasswordLoginCallback(XYLoginThemeActivity activity, TypeToken type, Context ctx, String account, String password) {
        super(type, ctx);
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // Assigned only on success. Both error branches return before it is read.
        String userData;
        // Dismissed before the result is checked, so every branch leaves the screen idle.
        this.activity.dismissLoading();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean orderBean = resp.result;
            // orderNo and token from the same success result are both needed to turn it back into
            // the JSON user record.
            userData = StringUtils.AESdecrypt(orderBean.orderNo, orderBean.token);
        } else if (TextUtils.equals("222", response.body().errNo) && XYSdkPresenter.getSettings(this.activity) != null && (TextUtils.equals("0", XYSdkPresenter.getSettings(this.activity).risk_control_status) || !this.activity.isRiskControlSelected("2"))) {
            StringUtils.openisclick(this.activity, "1", this.account, "ShuMeiError", "1");
            ToastUtils.show(this.activity, "请重新打开游戏再试", 2);
            return;
        } else {
            ToastUtils.show(this.activity, response.body().msg, 2);
            return;
        }
        // userInfo is replaced whole, so account and password must be set again from this request
        // afterwards.
        XYSdkPresenter.userInfo = new Gson().fromJson(userData, XYUserInfo.class);
        XYSdkPresenter.userInfo.account = this.account;
        XYSdkPresenter.userInfo.password = this.password;
        // type and isreg are forced to "0" for every password login, whatever the payload held.
        XYSdkPresenter.userInfo.type = "0";
        XYSdkPresenter.userInfo.isreg = "0";
        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
            // Status "0" always uses plain onUserLoaded, even for a registered user; isRegistered
            // is consulted only after a code step.
            XYLoginCenter.instance().onUserLoaded(this.activity, XYSdkPresenter.userInfo);
            XYLoginCenter.instance().saveUserInfo(this.activity, XYSdkPresenter.userInfo);
            return;
        }
        // A non-"0" status must be numeric. Unlike the countdown path, a failed code check here
        // leaves the screen as it is.
        this.activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {

            @Override
            public void success(String account) {
                if (XYSdkPresenter.userInfo.isRegistered()) {
                    XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo, "register");
                } else {
                    XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
                }
                // saveUserInfo runs after the load on both branches, and no event is logged on
                // this path.
                XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
            }

            @Override
            public void fail() {
            }
        });
    }
}
