/*
 * Handles the token check from XYLoginCenter.checkLoginState. An unsuccessful reply posts a
 * SessionExpiredRunnable to the main looper. A transport error is only logged, so a network
 * failure alone does not end the session. The runnable receives this callback and can reach the
 * center, token and context stored here.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;
import android.os.Handler;
import android.os.Looper;
import com.xy.common.xysdk.util.Logger;

/**
 * Reply to the token check of XYLoginCenter.checkLoginState: a token the server no longer takes
 * ends the session.
 */
public class ContextJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    ContextJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context, String token) {
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
        this.token = token;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        if (!response.body().isSuccess()) {
            // The context need not be an Activity, so a main-looper Handler is what puts the
            // runnable on the UI thread.
            new Handler(Looper.getMainLooper()).post(new SessionExpiredRunnable(this));
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Logger.logNotice("checkToken onError");
    }

    final XYLoginCenter loginCenter;
    final String token;
    final Context context;
}
