package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Only onSuccess is overridden, so onError is the one inherited from XYJsonCallback. Nothing is
 * stored here beyond what the superclass keeps.
 */
public class SuccessJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    SuccessJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext) {
        super(typeToken, baseContext);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 87, 1768972631728L});
    }
}
