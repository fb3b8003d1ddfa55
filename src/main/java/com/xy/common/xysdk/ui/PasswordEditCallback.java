/*
 * Turns the server reply to a new-password submission into the end of the change-password flow.
 * The activity sends the request and passes itself in. onSuccess removes the activity's spinner
 * and decrypts the result. When the decrypted status is "0" it completes at once; otherwise it
 * first runs an extra code check through the activity's showCode. Completion shows the re-login
 * prompt and saves the new session as an account or token login, chosen by the shared userInfo
 * type; a failed reply only shows the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * The screen that sent the request; its password, verifyType and verifyId are read here, and its
 * save methods record the new session.
 */
class PasswordEditCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
        final XYSetthePasswordActivity activity;

        PasswordEditCallback(XYSetthePasswordActivity activity, TypeToken typeToken, Context context) {
                super(typeToken, context);
                this.activity = activity;
        }

        @Override
        public void onSuccess(final Response<XYCommonResp<TokenOrderBean>> response) {
                // Dismissed before any branch so the non-cancelable spinner started by
                // submitNewPassword is removed on every outcome, including failure.
                this.activity.dismissLoading();
                final XYCommonResp<TokenOrderBean> commonResp = response.body();
                if (response.body().isSuccess()) {
                        TokenOrderBean tokenOrderBean = commonResp.result;
                        // The result arrives encrypted: orderNo and token are both handed to
                        // StringUtils.AESdecrypt, and the returned JSON is parsed into an
                        // XY2BindPhone whose status and access_token drive the rest.
                        String json = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
                        final XY2BindPhone bindInfo = new Gson().fromJson(json, XY2BindPhone.class);
                        // Status "0" completes now; any other value goes through Integer.valueOf
                        // for showCode, so a non-numeric status throws NumberFormatException.
                        if (TextUtils.equals(bindInfo.status, "0")) {
                                this.activity.showReauthDialog();
                                ToastUtils.show(this.activity.context, response.body().msg, 3);
                                // Type "0" stores an account login with the password the user just
                                // typed into the activity; every other type stores a token login
                                // with the new access_token.
                                if (TextUtils.equals(XYSdkPresenter.userInfo.type, "0")) {
                                        this.activity.saveAccountLogin(XYSdkPresenter.userInfo.account, activity.password, bindInfo.access_token);
                                } else {
                                        this.activity.saveTokenLogin(XYSdkPresenter.userInfo.account, bindInfo.access_token);
                                }
                        } else {
                                this.activity.showCode(Integer.valueOf(bindInfo.status), activity.verifyType, activity.verifyId, new XY2CodeCallback() {
                                        @Override
                                        public void fail() {
                                                ToastUtils.show(activity.context, response.body().msg, 2);
                                        }

                                        @Override
                                        public void success(String data) {
                                                activity.showReauthDialog();
                                                ToastUtils.show(activity.context, response.body().msg, 3);
                                                if (TextUtils.equals(XYSdkPresenter.userInfo.type, "0")) {
                                                        // On this delayed path the password passed on is the
                                                        // one held in the shared userInfo, not the
                                                        // activity's field.
                                                        activity.saveAccountLogin(XYSdkPresenter.userInfo.account, XYSdkPresenter.userInfo.password, bindInfo.access_token);
                                                } else {
                                                        activity.saveTokenLogin(XYSdkPresenter.userInfo.account, bindInfo.access_token);
                                                }
                                        }
                                });
                        }
                } else {
                        ToastUtils.show(this.activity.context, response.body().msg, 2);
                }
        }
}
