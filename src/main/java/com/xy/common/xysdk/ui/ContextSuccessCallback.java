/*
 * Logs the errNo of a successful reply and does nothing else. The center argument is dropped, and
 * failures follow XYJsonCallback's own onError.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.util.Logger;

/**
 * A reply that is only logged; errors go through XYJsonCallback.
 */
public class ContextSuccessCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * Only the type token and the base context reach the superclass.
     */
    ContextSuccessCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext) {
        super(typeToken, baseContext);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Logger.logNotice("request errNo = " + response.body().errNo);
    }
}
