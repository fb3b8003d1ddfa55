/*
 * Handles the server reply to a token auto-login started by XYAutoLoginActivity.loginByToken. A
 * successful reply is decrypted into the shared XYSdkPresenter.userInfo, tagged with the phone and
 * login type "1", and the phone is recorded through StringUtils.addMobile. An account with no
 * WeChat openId goes through checkMiniGameInfo before entering the game, but that check's result
 * never blocks entry. A status other than "0" must first pass the showCode verification. A failed
 * reply shows the server message and returns to the login screen with the phone filled in.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class PhoneLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYAutoLoginActivity activity;
    final String phone;

    PhoneLoginCallback(XYAutoLoginActivity activity, TypeToken typeToken, Context context, String phone) {
        super(typeToken, context);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        activity.dismissLoading();
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean res = body.result;
            // The result carries orderNo and token. Both go to AESdecrypt, and its output is
            // parsed as XYUserInfo JSON, replacing the previous userInfo.
            String resultDecode = StringUtils.AESdecrypt(res.orderNo, res.token);
            Gson gson = new Gson();
            XYSdkPresenter.userInfo = gson.fromJson(resultDecode, XYUserInfo.class);
            XYSdkPresenter.userInfo.account = phone;
            StringUtils.addMobile(activity, XYSdkPresenter.userInfo.account);
            // Type "1" makes the next history login take the token path, which lands back in this
            // callback.
            XYSdkPresenter.userInfo.type = "1";
            XYSdkPresenter.userInfo.isreg = "0";
            // openId is checked below only after this call for the current user id.
            WechatLoginHelper.loadOpenId(activity, XYSdkPresenter.userInfo.id);
            String status = XYSdkPresenter.userInfo.status;
            if (TextUtils.equals(status, "0")) {
                if (TextUtils.isEmpty(WechatLoginHelper.openId)) {
                    // onSuccess and onFail both enter the game, so this check can delay login but
                    // never stop it.
                    WechatLoginHelper.checkMiniGameInfo(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, phone, false, new ResultCallback() {
                        @Override
                        public void onSuccess(String data) {
                            activity.enterGame();
                        }

                        @Override
                        public void onFail(int code, String message) {
                            activity.enterGame();
                        }
                    });
                } else {
                    activity.enterGame();
                }
                // The return keeps an account with status "0" from also reaching showCode below.
                return;
            }

            // Reached only when status is not "0". After verification succeeds the same openId
            // check runs; a failed verification goes to the account-switch screen.
            activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                @Override
                public void success(String data) {
                    if (TextUtils.isEmpty(WechatLoginHelper.openId)) {
                        WechatLoginHelper.checkMiniGameInfo(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, phone, false, new ResultCallback() {
                            @Override
                            public void onSuccess(String data) {
                                activity.enterGame();
                            }

                            @Override
                            public void onFail(int code, String message) {
                                activity.enterGame();
                            }
                        });
                    } else {
                        activity.enterGame();
                    }

                }

                @Override
                public void fail() {
                    activity.startActivity(new Intent(activity, XYChangeAccountActivity.class));
                    activity.finish();
                }
            });
        } else {
            ToastUtils.show(activity, response.body().msg, 2);
            // Code 1 with showPhone mirrors the password path's code 2 with showAccout.
            activity.startActivity(new Intent(activity, XYLoginThemeActivity.class).putExtra("code", 1).putExtra("isset", true).putExtra("showPhone", phone));
            activity.finish();
        }
    }
}
