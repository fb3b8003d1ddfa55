/*
 * Handles the server reply to the set-usual-location request sent by XYSetUsuallyLocationActivity,
 * and hides that activity's loading indicator on both the error and success paths. When the body
 * reports success, it broadcasts the same "activity_control" close intent that the skip button
 * sends. It then reports success through RiskControlLogin.callback if one is registered. Otherwise
 * it shows the server's msg text as a long toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.RiskControlLogin;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class SetLocationCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYSetUsuallyLocationActivity activity;

    SetLocationCallback(XYSetUsuallyLocationActivity activity, TypeToken typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        // The base class handles the error first, and the non-cancelable loader shown by
        // requestSetLocation is cleared after that.
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        activity.dismissLoading();
        if (response.body().isSuccess()) {
            Intent intent = new Intent("activity_control");
            intent.putExtra("close_all", 12);
            activity.sendBroadcast(intent);
            ResultCallback callback = RiskControlLogin.callback;
            if (callback != null) {
                callback.onSuccess("");
            }
        } else {
            Toast.makeText(activity, response.body().msg, Toast.LENGTH_LONG).show();
        }
    }
}
