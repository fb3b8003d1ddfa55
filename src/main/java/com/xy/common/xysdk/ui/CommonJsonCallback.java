/*
 * Turns the reply to a login-message request into a toast. Only a successful reply with a
 * non-empty msg is shown, an unsuccessful one stays silent, and errors take XYJsonCallback's path.
 * The center and token are stored but not read here.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;
import android.text.TextUtils;
import com.xy.common.xysdk.ToastUtils;

/**
 * Reply to XYLoginCenter.handleLoginMessage: the server's message for this token as a toast.
 */
public class CommonJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * baseContext goes to XYJsonCallback, context shows the toast, and token is the one the
     * message was asked for.
     */
    CommonJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context, String token) {
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
        this.token = token;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // TextUtils.isEmpty catches both a null msg and "", so a success with no text shows
        // nothing.
        if (response.body().isSuccess() && !TextUtils.isEmpty(response.body().msg)) {
            ToastUtils.showToast(context, response.body().msg, 2);
        }
    }

    final XYLoginCenter loginCenter;

    final Context context;

    final String token;
}
