/*
 * Handles the reply to the mobile code sent when the captcha asks for one. On success it opens
 * XYLoginThemeActivity with code 10 under request 10022, whose result
 * XYForgetPWActivity.onActivityResult turns into the delayed login. On failure it shows the server
 * message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class RiskRetryCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final RiskControlListener owner;

    RiskRetryCallback(RiskControlListener riskControlListener, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        owner = riskControlListener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // The base class onSuccess runs first, before the body is checked here.
        super.onSuccess(response);
        if (response.body().isSuccess()) {
            owner.activity.startActivityForResult(new Intent(owner.activity, XYLoginThemeActivity.class).putExtra("code", 10).putExtra("isFromForgetPW", true), 10022);
        } else {
            Toast.makeText(owner.activity, response.body().msg, Toast.LENGTH_SHORT).show();
        }
    }
}
