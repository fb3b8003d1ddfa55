/*
 * Handles the server reply to an auto-login request for a saved account of type "0" picked in
 * XYChangeAccountActivity. On success it decrypts the reply into an XYUserInfo and stores it in
 * the shared static XYSdkPresenter.userInfo, adding the saved account and password. It then either
 * completes login at once (status "0") or asks the activity to show a verification step through
 * showCode, and completes login from that step's success callback. On failure it shows the server
 * message and opens XYLoginThemeActivity with the saved account prefilled.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Keeps the activity for UI calls and the history entry whose phone and password are copied into
 * the logged-in user.
 */
class AccountLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final  XYChangeAccountActivity  activity;
    final XY_HistoryInfo historyInfo;

    AccountLoginCallback(XYChangeAccountActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> resultTypeToken, Context context, XY_HistoryInfo historyInfo) {
        super(resultTypeToken, context);
        this .activity =  activity ;
        this .historyInfo = historyInfo;
    }

    /**
     * The loading indicator is dismissed first, so it closes on both the success and the failure
     * path.
     */
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        this . activity .dismissLoading();
        XYCommonResp<TokenOrderBean> resultBean = response.body();
        if (response.body().isSuccess()) {
            // The payload is decrypted with the orderNo and token from the reply and parsed from
            // JSON; the result replaces XYSdkPresenter.userInfo, which every later call here
            // reads.
            String result = StringUtils.AESdecrypt(resultBean.result.orderNo, resultBean.result.token);
            XYSdkPresenter.userInfo = new Gson().fromJson(result, XYUserInfo.class);
            XYSdkPresenter.userInfo.account = historyInfo.getPhone();
            XYSdkPresenter.userInfo.password = historyInfo.getPassword();
            XYSdkPresenter.userInfo.type = "0";
            XYSdkPresenter.userInfo.isreg = "0";
            // Status "0" completes login immediately; any other status is parsed as an int and
            // passed with verifyId to showCode, so a non-numeric status throws
            // NumberFormatException.
            if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                WechatLoginHelper.loadOpenId(this . activity, XYSdkPresenter.userInfo.id);
                StringUtils.openisclick(this . activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                // Registered users go through onUserLoadedWithToken with "register", others
                // through onUserLoaded; the user info is saved afterwards in both cases.
                if (XYSdkPresenter.userInfo.isRegistered()) {
                    XYLoginCenter.instance().onUserLoadedWithToken(this . activity, XYSdkPresenter.userInfo, "register");
                } else {
                    XYLoginCenter.instance().onUserLoaded(this . activity, XYSdkPresenter.userInfo);
                }

                XYLoginCenter.instance().saveUserInfo(this . activity, XYSdkPresenter.userInfo);
            } else {
                this . activity .showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {

                    // Repeats the completion steps of the status "0" branch once the verification
                    // step reports success.
                    public void success(final String data) {
                        WechatLoginHelper.loadOpenId( activity , XYSdkPresenter.userInfo.id);
                        if (XYSdkPresenter.userInfo.isRegistered()) {
                            XYLoginCenter.instance().onUserLoadedWithToken( activity , XYSdkPresenter.userInfo, "register");
                        } else {
                            XYLoginCenter.instance().onUserLoaded( activity , XYSdkPresenter.userInfo);
                        }

                        StringUtils.openisclick( activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                        XYLoginCenter.instance().saveUserInfo( activity , XYSdkPresenter.userInfo);
                    }

                    public void fail() {

                    }
                });
            }
        } else {
            ToastUtils.showToast(this . activity , response.body().msg, 2);
            // Reopens the login screen with back allowed, code 2 and the saved account prefilled,
            // so the user can sign in by hand.
            this . activity .startActivity(new Intent(this . activity , XYLoginThemeActivity.class).putExtra("isNeedBack", true).putExtra("code", 2).putExtra("isset", true).putExtra("showAccout", this.historyInfo.getPhone()));
        }

    }
}
