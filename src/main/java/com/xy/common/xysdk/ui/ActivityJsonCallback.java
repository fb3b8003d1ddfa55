package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Parses XYCommonResp<TokenOrderBean>. Both outcomes pass this and the response to the dispatcher.
 */
public class ActivityJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    ActivityJsonCallback(TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Activity activity, String title, String message, int requestCode) {
        // baseContext goes to the superclass. activity, title, message and requestCode are final
        // and set once here for the handlers.
        super(typeToken, baseContext);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 74, 1768972631715L});
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 73, 1768972631714L});
    }

    final Activity activity;

    final int requestCode;

    final String title;

    final String message;
}
