package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * The response body is parsed as XYCommonResp<TokenOrderBean>.
 */
public class AccountDataCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    AccountDataCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> type, XYAccount account, Context activity) {
        // super(type) must run first. The three final fields are set once here so the dispatched
        // handlers can read them.
        super(type);
        this.loginCenter = center;
        this.account = account;
        this.context = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 52, 1768972631693L});
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Utils.rL(new Object[]{this, response, 51, 1768972631692L});
    }
    
    final XYLoginCenter loginCenter;

    final XYAccount account;

    final Context context;
}
