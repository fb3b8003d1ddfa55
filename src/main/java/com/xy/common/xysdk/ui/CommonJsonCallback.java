package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Both onError and onSuccess are overridden, and each passes the response as given.
 */
public class CommonJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    CommonJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context, String token) {
        // baseContext goes only to the superclass. context and token are kept in final fields.
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
        this.token = token;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 54, 1768972631695L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 55, 1768972631696L});
    }

    final XYLoginCenter loginCenter;

    final Context context;

    final String token;
}
