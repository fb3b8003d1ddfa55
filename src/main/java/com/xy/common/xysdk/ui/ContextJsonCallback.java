package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Both outcomes are overridden and each passes the response unchanged.
 */
public class ContextJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    ContextJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context, String token) {
        // baseContext goes only to the superclass. context and token are final, so they are fixed
        // when the request is built.
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
        this.token = token;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 71, 1768972631712L});
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 70, 1768972631711L});
    }

    final XYLoginCenter loginCenter;
    final String token;
    final Context context;
}
