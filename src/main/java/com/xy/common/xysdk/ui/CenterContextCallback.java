package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Both outcomes pass the response unchanged. baseContext goes to the superclass, while loginCenter
 * and context are kept for the handlers.
 */
public class CenterContextCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    CenterContextCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context) {
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 109, 1768972631750L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 110, 1768972631751L});
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
