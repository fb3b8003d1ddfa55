/*
 * Handles the reply to a saved-account login. A successful reply is parsed into the shared
 * XYSdkPresenter.userInfo before its status is checked, so a status other than "0" still leaves
 * that field set. Only status "0" finishes the login through XYLoginCenter; every other outcome,
 * including an error, reopens login through dispatchLogin with a null callback.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Reply to XYLoginCenter.onAccountSelected, the login of a legacy saved account. A login that
 * needs no more checks finishes; anything else goes to the login screens.
 */
public class AccountDataCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    AccountDataCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> type, XYAccount account, Context activity) {
        super(type);
        this.loginCenter = center;
        this.account = account;
        this.context = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (resp.isSuccess()) {
            // The reply's orderNo and token go through StringUtils.AESdecrypt, and the resulting
            // string is parsed as an XYUserInfo JSON.
            String result = StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token);
            XYSdkPresenter.userInfo = new Gson().fromJson(result, XYUserInfo.class);
            // The reply carries no credentials, so the saved account's name and password are
            // copied in, with type "0", before anything is saved to history.
            XYSdkPresenter.userInfo.account = account.account;
            XYSdkPresenter.userInfo.password = account.password;
            XYSdkPresenter.userInfo.type = "0";
            // Reports go out first in onUserLoaded; saveUserInfo then sets the session and tells
            // the game.
            if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                loginCenter.onUserLoaded(context, XYSdkPresenter.userInfo);
                loginCenter.saveUserInfo(context, XYSdkPresenter.userInfo);
                return;
            }
        }
        loginCenter.dispatchLogin(context, null);
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        loginCenter.dispatchLogin(context, null);
    }
    
    final XYLoginCenter loginCenter;

    final XYAccount account;

    final Context context;
}
