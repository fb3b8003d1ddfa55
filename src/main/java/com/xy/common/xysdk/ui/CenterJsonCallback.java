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
 * and context are kept in final fields.
 */
public class CenterJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    CenterJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context) {
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 101, 1768972631742L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 102, 1768972631743L});
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
