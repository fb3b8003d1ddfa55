package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Only onSuccess is overridden. context is kept in a final field, and the response is passed
 * unchanged.
 */
public class ContextCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    ContextCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, final Context context) {
        super(typeToken);
        this.context = context;
    }

    final Context context;

    @Override
    public void onSuccess(final Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 99, 1768972631740L});
    }
}
