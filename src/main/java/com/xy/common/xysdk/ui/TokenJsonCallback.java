package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Handles both outcomes. The type token goes only to the superclass, while loginCenter and context
 * stay in final fields.
 */
public class TokenJsonCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    TokenJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 127, 1768972631768L});
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 126, 1768972631767L});
    }

    final XYLoginCenter loginCenter;
    final Context context;
}
